/*
 * Shows each entry of a string map as a name and value row in a RecyclerView. Positions index a
 * fresh array of the map's keys, so row order follows the HashMap's iteration order, which is
 * unspecified. Each view holder sizes its text and top padding through TextSizeConverter once,
 * when created, and bind only swaps the two strings.
 */
package rentabex.verify.sdk.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdkNew.databinding.ItemNfcDetailBinding

class NFCDetailAdapter(
    private val context: Context,
    private val list: HashMap<String, String>
) : RecyclerView.Adapter<NFCDetailAdapter.ViewHolder>() {
    /**
     * Keys are read from the map on each use, so entries put after construction keep positions in
     * step with getItemCount.
     */
    private val keys get() = list.keys.toTypedArray()

    class ViewHolder(
        val binding: ItemNfcDetailBinding,
        context: Context
    ) : RecyclerView.ViewHolder(binding.root) {

        // Built per holder from the adapter's context, not the parent's.
        private val textSizeConverter=TextSizeConverter(context)

        init {
            // Both text views get the same converted size, applied as raw pixels.
            val textSizePx=textSizeConverter.getTextSize(14)
            binding.txtFieldName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            binding.txtFieldValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)

            // Only top padding is set; left, right and bottom are reset to zero.
            val paddingDivider=textSizeConverter.getPaddingOrMarginValue(12)
            val paddingLayout=textSizeConverter.getPaddingOrMarginValue(24)

            binding.divider.setPadding(0,paddingDivider,0,0)
            binding.lytNfcMain.setPadding(0,paddingLayout,0,0)
        }

        fun bind(fieldName: String, fieldValue: String) {
            binding.txtFieldName.text = fieldName
            binding.txtFieldValue.text = fieldValue
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemNfcDetailBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fieldName = keys[position]
        // A key missing at bind time yields an empty value rather than null.
        val fieldValue = list[keys[position]] ?: ""
        holder.bind(fieldName, fieldValue)
    }

    override fun getItemCount(): Int {
        // Counts the live map, whose keys the positions index.
        return list.size
    }
}

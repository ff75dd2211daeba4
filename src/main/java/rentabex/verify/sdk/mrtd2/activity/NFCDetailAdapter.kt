package rentabex.verify.sdk.mrtd2.activity

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import rentabex.verify.sdk.databinding.ItemNfcDetailBinding

/**
 * One row per entry of the map, field name and value, for the result tabs (the old screens'
 * counterpart of ui.adapter.NFCDetailAdapter).
 */
class NFCDetailAdapter(
    private val context: Context?,
    private val list: HashMap<String, String>
) : RecyclerView.Adapter<NFCDetailAdapter.ViewHolder>() {
    class ViewHolder(val binding: ItemNfcDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            val textSizeConverter = TextSizeConverter(binding.root.context)
            binding.txtFieldName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))
            binding.txtFieldValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeConverter.getTextSize(14))
            binding.divider.setPadding(0, textSizeConverter.getPaddingORMarginValue(12), 0, 0)
            binding.lytNfcMain.setPadding(0, textSizeConverter.getPaddingORMarginValue(24), 0, 0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context ?: parent.context)
        return ViewHolder(ItemNfcDetailBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val key = list.keys.elementAt(position)
        holder.binding.txtFieldName.text = key
        holder.binding.txtFieldValue.text = list[key] ?: ""
    }

    override fun getItemCount(): Int = list.size
}

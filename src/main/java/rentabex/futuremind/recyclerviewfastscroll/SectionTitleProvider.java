package rentabex.futuremind.recyclerviewfastscroll;

/**
 * Provider of title text for the handle of {@link FastScroller}.
 */
public interface SectionTitleProvider {

    /**
     * @param position position of item in Adapter
     * @return title of section that particular item belongs to
     */
    String getSectionTitle(int position);

}

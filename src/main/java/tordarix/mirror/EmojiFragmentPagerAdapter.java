package tordarix.mirror;

/**
 * The type of the camera screen's sticker pager field, which nothing sets.
 */
public class EmojiFragmentPagerAdapter {
}

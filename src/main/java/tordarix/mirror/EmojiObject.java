package tordarix.mirror;

/**
 * The type of the camera screen's sticker lists, which nothing fills.
 */
public class EmojiObject {
}

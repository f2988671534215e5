/*
 * Three public fields the camera screen writes. createCopy gives an independent snapshot, since
 * all three are primitives.
 */
package tordarix.mirror.utilll;

/**
 * The orientation of the preview as the camera screen last set it.
 */
public class ImageParameters {
    public boolean mIsPortrait;
    public int mDisplayOrientation;
    public int mLayoutOrientation;

    public ImageParameters createCopy() {
        ImageParameters copy = new ImageParameters();
        copy.mIsPortrait = mIsPortrait;
        copy.mDisplayOrientation = mDisplayOrientation;
        copy.mLayoutOrientation = mLayoutOrientation;
        return copy;
    }
}

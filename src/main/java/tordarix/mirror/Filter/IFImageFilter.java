/*
 * Extends GPUImage's single-input filter so one fragment shader can sample any number of lookup
 * images. The order of the addInputTexture calls fixes which sampler each image feeds.
 */
package tordarix.mirror.Filter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

/**
 * A filter whose fragment shader reads extra lookup textures besides the camera image. The
 * drawables given to addInputTexture become inputImageTexture2, 3 and so on, in call order: they
 * are loaded when the filter is initialised on the GL thread, bound to texture units 1, 2 and so
 * on at each draw, and deleted when the filter is destroyed.
 */
public class IFImageFilter extends GPUImageFilter {
    private final Context mContext;
    private final List<Integer> mDrawableIds = new ArrayList<>();
    private int[] mUniformLocations;
    private int[] mTextureIds;

    public IFImageFilter(Context context, String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
        mContext = context;
    }

    public void addInputTexture(int drawableId) {
        mDrawableIds.add(drawableId);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The arrays are sized from the drawables added so far, so addInputTexture has to be
        // called before GPUImage initialises the filter. Drawables added later are never loaded or
        // bound.
        int count = mDrawableIds.size();
        mUniformLocations = new int[count];
        mTextureIds = new int[count];
        for (int i = 0; i < count; i++) {
            // Names start at inputImageTexture2 because unit 0 and inputImageTexture carry the
            // camera frame. With two drawables the uniforms are inputImageTexture2 and
            // inputImageTexture3, on units 1 and 2.
            mUniformLocations[i] = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture" + (i + 2));
            // NO_TEXTURE makes OpenGlUtils create a new texture name, and true lets it recycle the
            // decoded bitmap once it is uploaded.
            mTextureIds[i] = OpenGlUtils.loadTexture(
                    BitmapFactory.decodeResource(mContext.getResources(), mDrawableIds.get(i)),
                    OpenGlUtils.NO_TEXTURE, true);
        }
    }

    @Override
    protected void onDrawArraysPre() {
        for (int i = 0; i < mTextureIds.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureIds[i]);
            GLES20.glUniform1i(mUniformLocations[i], 1 + i);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(mTextureIds.length, mTextureIds, 0);
    }
}

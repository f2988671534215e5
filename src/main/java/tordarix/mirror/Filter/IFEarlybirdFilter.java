/*
 * Builds a GPU colour filter from a fragment shader plus five bitmap lookup tables, registered in
 * the order the shader's sampler comments list them. Per pixel, the shader applies a colour curve
 * and then averages the result with an overlay table indexed by luminance. A saturation matrix
 * boosts the mix. A 2D vignette map indexed by distance from centre comes next, then a
 * distance-weighted blend with a blowout table. A final per-channel map produces the output
 * colour. The constructor passes the shader to IFImageFilter and then adds the textures.
 */
package tordarix.mirror.Filter;

import android.content.Context;

import tordarix.mirror.R;

public class IFEarlybirdFilter extends IFImageFilter {

    /**
     * The overlay step indexes all three channels of inputImageTexture3 by one luminance value,
     * dot((.3,.59,.11), texel), and takes a 50% mix before the saturate matrix. The vignette map
     * is read in two dimensions: x stays at d, the squared distance from centre (0 in the middle,
     * 2 in the corners), while y is each channel in turn. The blend weight is smoothstep(0, 1.25,
     * pow(d,1.35)/1.65). At d = 1 this is about 0.48. At a corner, d = 2 gives 2.55/1.65 ≈ 1.55,
     * which clamps to 1, so corners keep the unblown texel.
     */
    private final static String SHADER = "\n precision lowp float;\n \n varying highp vec2 textureCoordinate;\n \n uniform sampler2D inputImageTexture;\n uniform sampler2D inputImageTexture2; //earlyBirdCurves\n uniform sampler2D inputImageTexture3; //earlyBirdOverlay\n uniform sampler2D inputImageTexture4; //vig\n uniform sampler2D inputImageTexture5; //earlyBirdBlowout\n uniform sampler2D inputImageTexture6; //earlyBirdMap\n \n const mat3 saturate = mat3(\n                            1.210300,\n                            -0.089700,\n                            -0.091000,\n                            -0.176100,\n                            1.123900,\n                            -0.177400,\n                            -0.034200,\n                            -0.034200,\n                            1.265800);\n const vec3 rgbPrime = vec3(0.25098, 0.14640522, 0.0); \n const vec3 desaturate = vec3(.3, .59, .11);\n \n void main()\n {\n     \n     vec3 texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n     \n     \n     vec2 lookup;    \n     lookup.y = 0.5;\n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture2, lookup).r;\n     \n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture2, lookup).g;\n     \n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture2, lookup).b;\n     \n     float desaturatedColor;\n     vec3 result;\n     desaturatedColor = dot(desaturate, texel);\n     \n     \n     lookup.x = desaturatedColor;\n     result.r = texture2D(inputImageTexture3, lookup).r;\n     lookup.x = desaturatedColor;\n     result.g = texture2D(inputImageTexture3, lookup).g;\n     lookup.x = desaturatedColor;\n     result.b = texture2D(inputImageTexture3, lookup).b;\n     \n     texel = saturate * mix(texel, result, .5);\n     \n     vec2 tc = (2.0 * textureCoordinate) - 1.0;\n     float d = dot(tc, tc);\n     \n     vec3 sampled;\n     lookup.y = .5;\n     \n     /*\n      lookup.x = texel.r;\n      sampled.r = texture2D(inputImageTexture4, lookup).r;\n      \n      lookup.x = texel.g;\n      sampled.g = texture2D(inputImageTexture4, lookup).g;\n      \n      lookup.x = texel.b;\n      sampled.b = texture2D(inputImageTexture4, lookup).b;\n      \n      float value = smoothstep(0.0, 1.25, pow(d, 1.35)/1.65);\n      texel = mix(texel, sampled, value);\n      */\n     \n     //---\n     \n     lookup = vec2(d, texel.r);\n     texel.r = texture2D(inputImageTexture4, lookup).r;\n     lookup.y = texel.g;\n     texel.g = texture2D(inputImageTexture4, lookup).g;\n     lookup.y = texel.b;\n     texel.b\t= texture2D(inputImageTexture4, lookup).b;\n     float value = smoothstep(0.0, 1.25, pow(d, 1.35)/1.65);\n     \n     //---\n     \n     lookup.x = texel.r;\n     sampled.r = texture2D(inputImageTexture5, lookup).r;\n     lookup.x = texel.g;\n     sampled.g = texture2D(inputImageTexture5, lookup).g;\n     lookup.x = texel.b;\n     sampled.b = texture2D(inputImageTexture5, lookup).b;\n     texel = mix(sampled, texel, value);\n     \n     \n     lookup.x = texel.r;\n     texel.r = texture2D(inputImageTexture6, lookup).r;\n     lookup.x = texel.g;\n     texel.g = texture2D(inputImageTexture6, lookup).g;\n     lookup.x = texel.b;\n     texel.b = texture2D(inputImageTexture6, lookup).b;\n     \n     gl_FragColor = vec4(texel, 1.0);\n }\n";

    /**
     * The shader must reach the superclass before setRes adds the lookup bitmaps.
     */
    public IFEarlybirdFilter(Context context) {
        super(context, SHADER);
        setRes();
    }

    /**
     * The vignette map is the third texture and so feeds inputImageTexture4, the one the shader
     * samples with (d, channel). Keep this order in step with the shader.
     */
    private void setRes() {
        addInputTexture(R.drawable.earlybird_curves);
        addInputTexture(R.drawable.earlybird_overlay_map);
        addInputTexture(R.drawable.vignette_map);
        addInputTexture(R.drawable.earlybird_blowout);
        addInputTexture(R.drawable.earlybird_map);
    }
}

/*
 * Lists the board paper sizes and maps each one to a stored int code and to a pixel width and
 * height. It also keeps process-wide static state for the current paper: its type, orientation,
 * and short and long sides. setPaperType fills that state; CUSTOM_PAPER sizes and calCenterParams
 * read it, so setPaperType must run before them, and until then both sides are 0. calCenterParams
 * fits a video inside the paper, centered, and returns its placement and scale.
 */
package com.fenlelio.sdk.wbui.util;

import android.content.Context;

/**
 * 画板尺寸
 */
public enum PaperType {

    LANDSCAPE_A_5(1),LANDSCAPE_16_9(2),PORTRAIT_A_5(3),PORTRAIT_16_9(4),CUSTOM_PAPER(5);

    private int value = 1;

    PaperType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Any code outside 1 to 5 falls back to LANDSCAPE_A_5, so valueOf(0) and valueOf(9) both give
     * LANDSCAPE_A_5.
     */
    public static PaperType valueOf(int value) {
        switch (value) {
            case 1:
                return LANDSCAPE_A_5;
            case 2:
                return LANDSCAPE_16_9;
            case 3:
                return PORTRAIT_A_5;
            case 4:
                return PORTRAIT_16_9;
            case 5:
                return CUSTOM_PAPER;
            default:
                return LANDSCAPE_A_5;
        }
    }

    /**
     * Preset types return fixed sizes. CUSTOM_PAPER returns the stored short side when vertical
     * and the long side otherwise. The context is not read.
     */
    public static int valOfWidth(Context context, PaperType type){

        switch (type){
            case LANDSCAPE_A_5:
                return 2100;
            case PORTRAIT_A_5:
                return 1480;
            case LANDSCAPE_16_9:
                return 1920;
            case PORTRAIT_16_9:
                return 1080;
            case CUSTOM_PAPER:
                return getIsVertical() ? smallSide : largeSide;
            default:
                return 1920;
        }
    }

    public static int valOfHeight(Context context, PaperType type){

        switch (type){
            case LANDSCAPE_A_5:
                return 1480;
            case PORTRAIT_A_5:
                return 2100;
            case LANDSCAPE_16_9:
                return 1080;
            case PORTRAIT_16_9:
                return 1920;
            case CUSTOM_PAPER:
                return getIsVertical() ? largeSide : smallSide;
            default:
                return 1080;
        }
    }

    // Paper size


    private static int smallSide = 0;
    private static int largeSide = 0;

    private static PaperType paperType = PaperType.PORTRAIT_A_5;

    private static boolean vertical = true;

    /**
     * Returns {x, y, width, height, scale}. Comparing the paper's short-to-long ratio with the
     * video's decides whether width or height limits the fit. Example: paper 1080 by 1920 and
     * video 1920 by 1080 give equal ratios of 0.5625, so scale = 1080 / 1920 = 0.5625. The scaled
     * height is 607.5 and y = (1920 − 607.5) * 0.5 = 656.25, which yields {0, 656.25, 1080, 607.5,
     * 0.5625}.
     */
    public static float[] calCenterParams(float videoWidth, float videoHeight){

        // Paper size
        float paperWidth = smallSide;
        float paperHeight = largeSide;

        // Video size
        float tVWidth = videoWidth < videoHeight ? videoWidth : videoHeight;
        float tVHeight = videoWidth < videoHeight ? videoHeight : videoWidth;

        float[] tRet = new float[5];
        if((paperWidth / paperHeight) <= (tVWidth * 1.0f / tVHeight)){
            float tScale = paperWidth / videoWidth;
            if(vertical){
                tRet[0] = 0;
                tRet[1] = (paperHeight - (tScale * videoHeight)) * 0.5f;
                tRet[2] = paperWidth;
                tRet[3] = (tScale * videoHeight);
                tRet[4] = tScale;
            }else{
                // In landscape the paper's short side runs along its height, so x and y, and width
                // and height, swap places compared with the vertical branch.
                tRet[0] = (paperHeight - (tScale * videoHeight)) * 0.5f;
                tRet[1] = 0;
                tRet[2] = (tScale * videoHeight);
                tRet[3] = paperWidth;
                tRet[4] = tScale;
            }
        }else{
            float tScale = paperHeight / videoHeight;
            if(vertical){
                tRet[0] = (paperWidth - (tScale * videoWidth)) * 0.5f;
                tRet[1] = 0;
                tRet[2] = (tScale * videoWidth);
                tRet[3] = paperHeight;
                tRet[4] = tScale;
            }else{
                tRet[0] = 0;
                tRet[1] = (paperWidth - (tScale * videoWidth)) * 0.5f;
                tRet[2] = paperHeight;
                tRet[3] = (tScale * videoWidth);
                tRet[4] = tScale;
            }
        }

        return tRet;
    }

    /**
     * A null context leaves all state unchanged. Orientation counts as vertical only when width is
     * less than height, so a square counts as landscape. Example: LANDSCAPE_16_9 gives 1920 by
     * 1080, so vertical is false, the small side is 1080 and the large side is 1920.
     */
    public static void setPaperType(Context context, PaperType type, int intrinsicWidth, int instrinsicHeight){
        if(null == context) return;

        paperType = type;

        if(paperType == PaperType.CUSTOM_PAPER){
            vertical = intrinsicWidth < instrinsicHeight;
            smallSide = vertical ? intrinsicWidth : instrinsicHeight;
            largeSide = vertical ? instrinsicHeight : intrinsicWidth;
        }else{
            int tWidth = valOfWidth(context, type);
            int tHeight = valOfHeight(context, type);


            vertical = tWidth < tHeight;

            smallSide = vertical ? tWidth : tHeight;
            largeSide = vertical ? tHeight : tWidth;
        }
    }

    public static boolean getIsVertical(){
        return vertical;
    }

    public static PaperType getPaperType(){
        return paperType;
    }

    /**
     * 获取纸张短边
     * @return 纸张短边
     */
    public static int getPaperSmall(){
        return smallSide;
    }

    /**
     * 获取纸张长边
     * @return 纸张长边
     */
    public static int getPaperLarge(){
        return largeSide;
    }
}

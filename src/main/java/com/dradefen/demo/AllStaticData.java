/*
 * Holds app-wide values kept in public static fields: the server address, a background drawable id
 * and the 90 effect thumbnail ids, effect_1 to effect_90. Any code can reassign them at run time,
 * as the tests do with BaseUrl before they build an activity.
 */
package com.dradefen.demo;

/**
 * Every member is static, so a value set here is seen by every later reader in the same class
 * loader; no instance is needed.
 */
public class AllStaticData {

    // Address of the effect server; a run or a test points it at another one
    public static String BaseUrl = "http://color.photofuneditor.com/";
    /**
     * This is a resource id, not a bitmap, so a reader must resolve it, for example with
     * setImageResource.
     */
    public static int BackgroundImage = R.drawable.background;
    // Effect thumbnails, in the order of ArtifactActivity.mSelectedPack
    public static Integer[] artifactsIds = {
            R.drawable.effect_1, R.drawable.effect_2, R.drawable.effect_3, R.drawable.effect_4, R.drawable.effect_5, R.drawable.effect_6, R.drawable.effect_7, R.drawable.effect_8,
            R.drawable.effect_9, R.drawable.effect_10, R.drawable.effect_11, R.drawable.effect_12, R.drawable.effect_13, R.drawable.effect_14, R.drawable.effect_15, R.drawable.effect_16,
            R.drawable.effect_17, R.drawable.effect_18, R.drawable.effect_19, R.drawable.effect_20, R.drawable.effect_21, R.drawable.effect_22, R.drawable.effect_23, R.drawable.effect_24,
            R.drawable.effect_25, R.drawable.effect_26, R.drawable.effect_27, R.drawable.effect_28, R.drawable.effect_29, R.drawable.effect_30, R.drawable.effect_31, R.drawable.effect_32,
            R.drawable.effect_33, R.drawable.effect_34, R.drawable.effect_35, R.drawable.effect_36, R.drawable.effect_37, R.drawable.effect_38, R.drawable.effect_39, R.drawable.effect_40,
            R.drawable.effect_41, R.drawable.effect_42, R.drawable.effect_43, R.drawable.effect_44, R.drawable.effect_45, R.drawable.effect_46, R.drawable.effect_47, R.drawable.effect_48,
            R.drawable.effect_49, R.drawable.effect_50, R.drawable.effect_51, R.drawable.effect_52, R.drawable.effect_53, R.drawable.effect_54, R.drawable.effect_55, R.drawable.effect_56,
            R.drawable.effect_57, R.drawable.effect_58, R.drawable.effect_59, R.drawable.effect_60, R.drawable.effect_61, R.drawable.effect_62, R.drawable.effect_63, R.drawable.effect_64,
            R.drawable.effect_65, R.drawable.effect_66, R.drawable.effect_67, R.drawable.effect_68, R.drawable.effect_69, R.drawable.effect_70, R.drawable.effect_71, R.drawable.effect_72,
            R.drawable.effect_73, R.drawable.effect_74, R.drawable.effect_75, R.drawable.effect_76, R.drawable.effect_77, R.drawable.effect_78, R.drawable.effect_79, R.drawable.effect_80,
            R.drawable.effect_81, R.drawable.effect_82, R.drawable.effect_83, R.drawable.effect_84, R.drawable.effect_85, R.drawable.effect_86, R.drawable.effect_87, R.drawable.effect_88,
            R.drawable.effect_89, R.drawable.effect_90,
    };

}

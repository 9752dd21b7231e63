/*
 * Field holder for a small video entry with title, type, badge, banner, three subtitles and
 * DynamicTargetModel targets.
 */
package com.zalveza.first.cut.model;

import java.util.ArrayList;

public class SmallVideoDynamicModel {
    private String SubTitle2;
    private String badge;
    private ArrayList<DynamicTargetModel> dynamicTargetModels;
    private String subTitle1;
    private String subTitle3;
    private String title;
    private String type;
    private String videoBanner;
}

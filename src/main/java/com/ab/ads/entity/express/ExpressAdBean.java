package com.ab.ads.entity.express;

import java.io.Serializable;
import java.util.List;

/**
 * 模板广告的布局描述: 节点类型、样式取值和按行排列的子节点。
 */
public class ExpressAdBean implements Serializable {
    private String type;
    private Values values;
    private List<List<ExpressAdBean>> children;

    public String getType() {
        return type;
    }

    public Values getValues() {
        return values;
    }

    public List<List<ExpressAdBean>> getChildren() {
        return children;
    }

    /**
     * 节点样式，尺寸单位 dp
     */
    public static class Values implements Serializable {
        private float width;
        private float height;
        private float ratio;
        private String color;
        private String fontColor;
        private float fontSize;
        private float marginLeft;
        private float marginTop;
        private float marginRight;
        private float marginBottom;
        private float paddingLeft;
        private float paddingTop;
        private float paddingRight;
        private float paddingBottom;

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public float getRatio() {
            return ratio;
        }

        public String getColor() {
            return color;
        }

        public String getFontColor() {
            return fontColor;
        }

        public float getFontSize() {
            return fontSize;
        }

        public float getMarginLeft() {
            return marginLeft;
        }

        public float getMarginTop() {
            return marginTop;
        }

        public float getMarginRight() {
            return marginRight;
        }

        public float getMarginBottom() {
            return marginBottom;
        }

        public float getPaddingLeft() {
            return paddingLeft;
        }

        public float getPaddingTop() {
            return paddingTop;
        }

        public float getPaddingRight() {
            return paddingRight;
        }

        public float getPaddingBottom() {
            return paddingBottom;
        }
    }
}

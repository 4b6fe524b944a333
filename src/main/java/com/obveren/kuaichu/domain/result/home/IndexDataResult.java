/*
 * Models the home page answer as a tree: the top level holds flag, message and one DataBean, and
 * DataBean holds three lists of small nested classes. Banner items, template groups and category
 * entries are separate classes, and template groups nest one level deeper, holding a list of
 * TemplateBean entries. Every field is a plain property with a getter and setter, and nothing here
 * checks values or fills defaults.
 */
package com.obveren.kuaichu.domain.result.home;

import java.util.List;

/**
 * Answer of cusUser/indexData: banner, template blocks and categories of the home page.
 */
public class IndexDataResult {

    private int flag;
    private String message;
    /**
     * data stays null when the answer holds no data object, and each list inside it stays null
     * when its key is absent, so callers may meet null as well as an empty list.
     */
    private DataBean data;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The three lists are independent; nothing here ties the size or order of one list to
         * another.
         */
        private List<SlideShowPicBean> slideShowPic;
        private List<IndexGoodCategoryBean> indexGoodCategory;
        private List<GoodCategoryBean> goodCategory;

        public List<SlideShowPicBean> getSlideShowPic() {
            return slideShowPic;
        }

        public void setSlideShowPic(List<SlideShowPicBean> slideShowPic) {
            this.slideShowPic = slideShowPic;
        }

        public List<IndexGoodCategoryBean> getIndexGoodCategory() {
            return indexGoodCategory;
        }

        public void setIndexGoodCategory(List<IndexGoodCategoryBean> indexGoodCategory) {
            this.indexGoodCategory = indexGoodCategory;
        }

        public List<GoodCategoryBean> getGoodCategory() {
            return goodCategory;
        }

        public void setGoodCategory(List<GoodCategoryBean> goodCategory) {
            this.goodCategory = goodCategory;
        }

        /**
         * One banner picture; name and content are the title and address opened on a tap.
         */
        public static class SlideShowPicBean {

            private String picUrl;
            /**
             * type is an int, so an absent value reads as 0; the other three banner fields are
             * strings that stay null when absent.
             */
            private int type;
            private String name;
            private String content;

            public String getPicUrl() {
                return picUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        public static class IndexGoodCategoryBean {

            /**
             * Each IndexGoodCategoryBean only wraps one list, so reaching a picture takes two
             * indexes, for example getIndexGoodCategory().get(0).getTemplate().get(1).getPic().
             */
            private List<TemplateBean> template;

            public List<TemplateBean> getTemplate() {
                return template;
            }

            public void setTemplate(List<TemplateBean> template) {
                this.template = template;
            }

            public static class TemplateBean {

                /**
                 * The two category ids and iGId are ints, so a missing id reads as 0 and cannot be
                 * told apart from a real 0.
                 */
                private int fCategoryId;
                private int sCategoryId;
                private int iGId;
                private String pic;

                /**
                 * The accessors upper-case the letter after get and set, as getFCategoryId and
                 * getIGId, unlike the field names fCategoryId and iGId.
                 */
                public int getFCategoryId() {
                    return fCategoryId;
                }

                public void setFCategoryId(int fCategoryId) {
                    this.fCategoryId = fCategoryId;
                }

                public int getSCategoryId() {
                    return sCategoryId;
                }

                public void setSCategoryId(int sCategoryId) {
                    this.sCategoryId = sCategoryId;
                }

                public int getIGId() {
                    return iGId;
                }

                public void setIGId(int iGId) {
                    this.iGId = iGId;
                }

                public String getPic() {
                    return pic;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }
            }
        }

        /**
         * Holds one entry of the flat category list: an int gcId with a name and a picture address
         * as strings.
         */
        public static class GoodCategoryBean {

            /**
             * gcId reads 0 when absent; ListAllGoodCategoryResult.DataBean also has gcId and name,
             * but the two classes are separate and share no code.
             */
            private int gcId;
            private String name;
            private String pic;

            public int getGcId() {
                return gcId;
            }

            public void setGcId(int gcId) {
                this.gcId = gcId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}

/*
 * IP-based location nested as content, then addressDetail, then province and city; each level is
 * an object reference that can be null.
 */
package cn.dorlalor.app.rest.model;

/**
 * 根据IP获取的位置
 */
public class Location {

    public Content content;

    public static class Content {

        public AddressDetail addressDetail;
    }

    public static class AddressDetail {

        public String province;
        public String city;
    }
}

/*
 * Carries the common parameters sent with each request, assembled by the nested Builder whose
 * setters each assign one field and return the builder for chaining. build hands out the builder's
 * single instance rather than a copy, so a setter called after build still changes the object
 * already returned, and a second build returns that same object. Unset fields keep Java defaults,
 * null strings and zero ints.
 */
package cn.dorlalor.app.rest.model;

/**
 * 每个请求都附带的通用参数
 */
public class CommonParams {

    public String channel;
    public String appType;
    public int jpushType;
    public String superUserId;
    public String deviceId;
    public String deviceSerialId;
    public int deviceType;
    public String phoneSystemVersion;
    public int versionCode;
    public String versionName;

    public static class Builder {

        /**
         * Created once per Builder; every setter writes into it directly.
         */
        private final CommonParams params = new CommonParams();

        public Builder setChannel(String channel) {
            params.channel = channel;
            return this;
        }

        public Builder setAppType(String appType) {
            params.appType = appType;
            return this;
        }

        public Builder setJpushType(int jpushType) {
            params.jpushType = jpushType;
            return this;
        }

        public Builder setSuperUserId(String superUserId) {
            params.superUserId = superUserId;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            params.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceSerialId(String deviceSerialId) {
            params.deviceSerialId = deviceSerialId;
            return this;
        }

        public Builder setDeviceType(int deviceType) {
            params.deviceType = deviceType;
            return this;
        }

        public Builder setPhoneSystemVersion(String phoneSystemVersion) {
            params.phoneSystemVersion = phoneSystemVersion;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            params.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            params.versionName = versionName;
            return this;
        }

        public CommonParams build() {
            // The same instance each time, not a snapshot.
            return params;
        }
    }
}

/*
 * Republishes the byte array Constants.Certificate.CONTENT as the field certificate.
 */
package cn.dorlalor.app.rest.constants;

import cn.dorlalor.app.config.Constants;

public class ApiConstants {

    public static final byte[] certificate = Constants.Certificate.CONTENT;
}

/*
 * Holds MQTT connection settings and derives the client ID, a signed username and a password from
 * the product ID, device name and device key. The setters turn null into an empty string, so the
 * client ID is always the plain concatenation of product ID and device name. Each getUsername call
 * builds a new username with a random five-character connection ID and an expiry one year ahead,
 * signs it with HMAC-SHA256 and stores the result as the password. getPassword only returns what
 * the last getUsername call produced, so callers must fetch the username first and use the two as
 * a pair.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.util.Base64;
import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * MQTT连接参数（地址为 主机:端口）。由产品ID、设备名和设备密钥生成客户端ID、用户名和签名密码：
 * 用户名 = 产品ID+设备名;12010126;连接ID;过期时间(秒)，密码 = HmacSHA256(Base64解码的设备密钥, 用户名)的十六进制;hmacsha256
 */
public class MqttConnection extends ConnectionParam {
    private static final String TAG = "MqttConnection";
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private String productId = "";
    private String deviceName = "";
    private String devicePsk = "";
    /**
     * Signed password from the latest getUsername call; it is empty before the first call and
     * after a signing failure.
     */
    private String password = "";

    public MqttConnection(String address) {
        super(address);
    }

    public void setProductId(String productId) {
        this.productId = productId == null ? "" : productId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName == null ? "" : deviceName;
    }

    public void setDevicePsk(String devicePsk) {
        this.devicePsk = devicePsk == null ? "" : devicePsk;
    }

    public String getClientid() {
        return productId + deviceName;
    }

    /**
     * 生成新的用户名，并用它签出getPassword返回的密码
     */
    public String getUsername() {
        SecureRandom random = new SecureRandom();
        StringBuilder connid = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            connid.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        // Expiry is in epoch seconds: now plus 3600 × 24 × 365 = 31,536,000 seconds, i.e. 365
        // days.
        long expiry = System.currentTimeMillis() / 1000 + 3600L * 24 * 365;
        String username = getClientid() + ";12010126;" + connid + ";" + expiry;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The device key is Base64 text, and its decoded bytes are the HMAC key. A key that
            // fails to decode or to init ends in the catch below, which leaves an empty password
            // while the username is still returned.
            mac.init(new SecretKeySpec(Base64.decode(devicePsk, Base64.DEFAULT), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(username.getBytes(StandardCharsets.UTF_8))) {
                // Each of the 32 MAC bytes becomes two lowercase hex digits, so the hex part is 64
                // characters before the suffix.
                hex.append(String.format("%02x", b));
            }
            password = hex + ";hmacsha256";
        } catch (Exception ex) {
            Log.e(TAG, "sign:" + ex.getMessage());
            password = "";
        }
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getQos() {
        return 1;
    }
}

/*
 * Bridges a TransChannel onto an MQTT broker through the Paho Android client. beforeConnect stores
 * the MqttConnection, and process must run after it, because process reads the broker address,
 * client id, credentials and QoS from that object, builds the client, registers callbacks and
 * starts an asynchronous connect. Broker events flow back into the channel: a lost connection
 * raises onDisconnect, each incoming message becomes a ResponseMqttWrapper passed to onReceive,
 * and each completed delivery raises sendOk. send turns MqttWrapper method codes into publish,
 * subscribe or unsubscribe calls on the same client, and afterDisConnect closes that client.
 */
package com.tj.cn.baseframework.bus.sensor.base.socket.mqtt;

import android.util.Log;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.datasource.TransChannel;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.MqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.ResponseMqttWrapper;
import com.tj.cn.baseframework.bus.sensor.base.wrapper.Wrapper;
import com.tj.cn.commonutils.utils.BaseContext;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.nio.charset.Charset;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT
 */
public class MqttChannel extends TransChannel {
    private static final String TAG = "MqttChannel";
    private MqttAndroidClient mqttClient;
    private MqttConnection connection;
    private String host, clientid, username, password;
    /**
     * QoS read from the connection in process and used for both publishing and subscribing.
     */
    private int qos;

    @Override
    public void beforeConnect(ConnectionParam connectionParam) {
        // Cast without a check, so passing any other ConnectionParam throws ClassCastException
        // here.
        this.connection = (MqttConnection)connectionParam;
    }

    @Override
    public void afterDisConnect() {
        // Nulling the client after close makes every branch of send skip its call until process
        // builds a new client.
        if(mqttClient != null){
            mqttClient.close();
            mqttClient = null;
        }
    }

    @Override
    public void process() {
        try{
            //初始化Mqtt客户端
            this.host = getAddress();
            this.clientid = connection.getClientid();
            this.username = connection.getUsername();
            this.password = connection.getPassword();
            this.qos = connection.getQos();
            // The client is created before setCallback and connect, and every later call in this
            // method and in send goes through this field.
            this.mqttClient = new MqttAndroidClient(BaseContext.getAppContext(), host, clientid);
            // 客户设置MQTT回调
            this.mqttClient.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {

                @Override
                public void connectionLost(Throwable throwable) {
                    System.out.println("MQTT断开连接");
                    onDisconnect();
                }

                @Override
                public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                    System.out.println("MQTT收到消息");
                    // The topic goes into the wrapper's tag so receivers can tell subscriptions
                    // apart, and the payload bytes are decoded with the platform default charset.
                    ResponseMqttWrapper responseWarpper = new ResponseMqttWrapper();
                    responseWarpper.setTag(topic);
                    responseWarpper.setData(new String(mqttMessage.getPayload()));
                    responseWarpper.setSuccess(true);
                    onReceive(responseWarpper);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                    System.out.println("MQTT发送成功");
                    // The message id is read only for the log, and any exception is caught so that
                    // sendOk below still runs for every completed delivery.
                    try {
                        MqttMessage message = iMqttDeliveryToken.getMessage();
                        if(message != null){
                            int id = message.getId();
                            LogToFile.d(TAG,"MQTT接收成功:"+id);
                        }
                    }catch (Throwable ex){
                        Log.e(TAG,"deliveryComplete Exception:"+ex.getMessage());
                    }
                    sendOk();
                }
            });
            //客户设置MQTT连接参数
            MqttConnectOptions options = new MqttConnectOptions();
            // Automatic reconnect lets the client reconnect by itself after connectionLost, and
            // clean session asks the broker to keep no session state between connections.
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            options.setUserName(this.username);
            // A null password throws here and ends in the catch below, which raises onConnectFail
            // rather than onError.
            options.setPassword(this.password.toCharArray());
            // Connection timeout of 10 seconds, keep-alive of 300 seconds (5*60), and at most 10
            // unacknowledged messages in flight at once.
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(5*60);//设置会话心跳时间，单位为秒
            options.setMaxInflight(10);
            //客户设置回调监听连接
            this.mqttClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    System.out.println("MQTT连接成功");
                    // onConnect is raised only here, after the broker accepts the connection, not
                    // when process returns.
                    onConnect();
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    System.out.println("MQTT连接失败");
                    // An asynchronous connect failure reaches onError. Exceptions thrown while
                    // setting up are caught below and raise onConnectFail.
                    onError("MQTT连接失败:"+throwable.getMessage());
                }
            });

        }catch(Exception ex){
            Log.e(TAG,""+ex.getMessage());
            onConnectFail();
        }
    }

    @Override
    public void send(Wrapper wrapper) {
        try{
            if(wrapper instanceof MqttWrapper){
                MqttWrapper mqttWrapper = (MqttWrapper)wrapper;
                String topic = mqttWrapper.getTopic();
                String json = mqttWrapper.getPayload();
                // Method codes: 10 publishes, 11 subscribes and 12 unsubscribes the wrapper's
                // topic. Any other code, and any wrapper that is not an MqttWrapper, is ignored
                // without a callback.
                switch (wrapper.getMethod()){
                    // 发布
                    case 10:{
                        if(this.mqttClient != null){
                            // Publishes are not retained (last argument false). The id of the
                            // returned token's message is only logged, and deliveryComplete later
                            // confirms the delivery.
                            byte[] payload = json.getBytes(Charset.forName("UTF-8"));
                            IMqttDeliveryToken token = this.mqttClient.publish(topic, payload, qos, false);
                            if(token != null){
                                MqttMessage message = token.getMessage();
                                if(message != null){
                                    int id = message.getId();
                                    LogToFile.d(TAG,"MQTT发送成功:"+id);
                                }
                            }
                        }
                        break;
                    }
                    // 订阅
                    case 11:{
                        if(this.mqttClient != null){
                            this.mqttClient.subscribe(topic, qos);
                        }
                        break;
                    }
                    // 取消订阅
                    case 12:{
                        if(this.mqttClient != null){
                            this.mqttClient.unsubscribe(topic);
                        }
                        break;
                    }
                }
            }
        }catch(Exception ex){
            // Exceptions from publish, subscribe or unsubscribe are reported through onError, and
            // the wrapper is not retried.
            Log.e(TAG,""+ex.getMessage());
            onError("MQTT发送失败:"+ex.getMessage());
        }
    }

    private String getAddress() {
        return "tcp://" + connection.getAddress();
    }
}

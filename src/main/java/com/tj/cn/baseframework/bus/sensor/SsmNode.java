/*
 * Builds and manages the sensor services of the node registered under the address "SSM". Each init
 * method follows the same pattern. It reads one device's transport and serial settings from the
 * ConfigUtil singleton. It builds a connection parameter keyed by Generator.encodeAddress(device,
 * baudrate). If the transport is CLOSE it unregisters the named service, and otherwise it
 * registers a new server under that name. openSensors runs every init method and then registers
 * four bridges: board to NTRIP and to the Sixents SDK, and each of those to the radio.
 * closeSenrsors removes the services again by the same names.
 */
package com.tj.cn.baseframework.bus.sensor;

import com.tj.cn.baseframework.bus.base.Generator;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;
import com.tj.cn.baseframework.bus.sensor.base.SR.RegistryCallBack;
import com.tj.cn.baseframework.bus.sensor.base.SSM.SensorNode;
import com.tj.cn.baseframework.bus.sensor.base.caninit.CanInitServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.DeviceConnection;
import com.tj.cn.baseframework.bus.sensor.base.socket.mqtt.MqttConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardConnection;
import com.tj.cn.baseframework.bus.sensor.expand.board.BoardServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.CrosServer;
import com.tj.cn.baseframework.bus.sensor.expand.cros.NtripParam;
import com.tj.cn.baseframework.bus.sensor.expand.electric.ElectricServer;
import com.tj.cn.baseframework.bus.sensor.expand.encoder.EncoderServer;
import com.tj.cn.baseframework.bus.sensor.expand.hall.HallServer;
import com.tj.cn.baseframework.bus.sensor.expand.inclination.InclinationServer;
import com.tj.cn.baseframework.bus.sensor.expand.iot.IotServer;
import com.tj.cn.baseframework.bus.sensor.expand.location.LocationServer;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffInputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.ntrip.NetDiffOutputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.radio.RadioServer;
import com.tj.cn.baseframework.bus.sensor.expand.rate.RateServer;
import com.tj.cn.baseframework.bus.sensor.expand.sdk.DiffSDKInputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.sdk.DiffSDKOutputBridge;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SdkCorsParam;
import com.tj.cn.baseframework.bus.sensor.expand.sdkcors.SixentsServer;
import com.tj.cn.baseframework.bus.sensor.expand.sys.SysServer;
import com.tj.cn.baseframework.bus.sensor.expand.task.TaskServer;
import com.tj.cn.baseframework.bus.sensor.expand.tjs.TjsServer;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceActiveEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

/**
 * The annotation takes its address from ADDR, so the node's registered address and the constant
 * cannot drift apart.
 */
@Node(use = true, value = SsmNode.ADDR)
public class SsmNode extends SensorNode {
    public static final String ADDR = "SSM";
    /**
     * Log tag used by every catch block below, each prefixed with the failing method's name.
     */
    private static final String TAG = "SsmNode";

    /**
     * Does no setup; services exist only after openSensors or an individual init method runs.
     */
    public SsmNode() {
    }

    /**
     * 任务服务初始化
     */
    public void initTaskServer() {
        // The whole method sits in one try, so any exception from a config read, key encoding or
        // registration is only logged. In that case the service is neither registered nor
        // unregistered.
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getTaskTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getTaskSerial();
            // The config reads and key encoding run before the CLOSE check, so an exception here
            // also skips the unregister for a closed transport.
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

            ConnectionParam param = new ConnectionParam(key);
            // Task, radio, board, CAN and rate connections are all marked shared. Two of them on
            // the same device and baudrate therefore encode to the same key.
            param.setShared(true); // 共享连接

            // CLOSE removes the service by its name alone; the param built above is only used on
            // the register path.
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_TASK");
            } else {
                // A fresh server instance is created on every call, so calling this method again
                // hands a new instance to register under the same name.
                TaskServer taskServer = new TaskServer("SSM_TASK", param);
                register(taskServer);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initTaskServer:" + ex.getMessage());
        }
    }

    /**
     * 定位服务初始化
     */
    public void initLocationServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getLocationTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getLocationSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            // Only this service treats baudrate 0 specially: the key becomes the bare device
            // string instead of the encoded device-and-baudrate pair. For example, device "D" with
            // baudrate 0 gives key "D", while baudrate 9600 gives encodeAddress("D", 9600).
            if (connection.getBaudrate() == 0) {
                key = connection.getDevice();
            }

            ConnectionParam param = new ConnectionParam(key);
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_LOCATION");
            } else {
                LocationServer locationServer = new LocationServer("SSM_LOCATION", param);
                register(locationServer);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initLocationServer:" + ex.getMessage());
        }
    }

    /**
     * 物联服务初始化（MQTT）
     */
    public void initIotServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getIotTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getIotSerial();
            // The key still comes from the serial device and baudrate even though the parameter
            // built from it is an MQTT connection.
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

            // 创建MQTT协议的连接参数
            MqttConnection param = new MqttConnection(key);

            // 设置IoT相关参数（使用setter方法）
            String productId = ConfigUtil.getInstance().getIotProductId();
            // The product id, device name and pre-shared key are read and set even when the
            // transport is CLOSE; only the register path uses them.
            String deviceName = ConfigUtil.getInstance().getIotDeviceName();
            String devicePsk = ConfigUtil.getInstance().getIotDevicePsk();

            param.setProductId(productId);
            param.setDeviceName(deviceName);
            param.setDevicePsk(devicePsk);

            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_IOT");
            } else {
                IotServer iotServer = new IotServer("SSM_IOT", param);
                register(iotServer);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initIotServer:" + ex.getMessage());
        }
    }

    /**
     * 差分服务初始化
     */
    public void initCrosServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getDiffTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getDiffSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

            // The diff type is passed to setNtripDevice together with the transport and the NTRIP
            // parameters.
            int type = ConfigUtil.getInstance().getDiffType();

            ConnectionParam crosConnection = new ConnectionParam(key);
            // The sentinel time is 60 * 1000 = 60000, the same value the CAN and encoder
            // connections use.
            crosConnection.setSentinel(true);
            crosConnection.setSentinelTime(60 * 1000);

            // 调用expand库中的CrosServer
            if (trans == DeviceTransEnum.CLOSE) {
                // Closing the diff service also unregisters its two bridges, BOARD to NTRIP and
                // NTRIP to RADIO, under the keys initServiceBridge registers them with.
                unRegister("SSM_CROS");
                // 如果差分服务被关闭，则断开对应的管道
                String inputKey = Generator.encodeBridges(Generator.encodeBridgeAddress("SSM_BOARD", "BOARD"),
                        Generator.encodeBridgeAddress("SSM_CROS", "NTRIP"));
                // These two keys are rebuilt with the same encodeBridgeAddress/encodeBridges calls
                // that initServiceBridge uses, so the names and tags must match there exactly or
                // nothing is removed.
                unRegisterBridge(inputKey);
                String outputKey = Generator.encodeBridges(Generator.encodeBridgeAddress("SSM_CROS", "NTRIP"),
                        Generator.encodeBridgeAddress("SSM_RADIO", "RADIO"));
                unRegisterBridge(outputKey);
            } else {
                // Unlike the other servers, CrosServer gets its connection after construction
                // through setNtripDevice, which must run before register.
                CrosServer cros = new CrosServer("SSM_CROS");
                NtripParam ntripParam = ConfigUtil.getInstance().getDiffParam();
                cros.setNtripDevice(trans, crosConnection, ntripParam, type);

                register(cros);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initCrosServer:" + ex.getMessage());
        }
    }

    /**
     * 电台服务初始化
     */
    public void initRadioServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getRadioTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getRadioSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

            ConnectionParam radioConnection = new ConnectionParam(key);
            radioConnection.setShared(true);// 共享连接
            // The serial type comes from the device config and is copied onto the connection; the
            // hall, task, location and IoT connections do not set it.
            int serialType = connection.getType();
            radioConnection.setSerialType(serialType);

            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_RADIO");
            } else {
                // The radio server also receives the transport, so it can tell which non-CLOSE
                // transport is active.
                RadioServer radio = new RadioServer("SSM_RADIO", radioConnection, trans);
                register(radio);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initRadioServer:" + ex.getMessage());
        }
    }

    /**
     * 板卡服务初始化
     */
    public void initBoardServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getGnssTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getGnssSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

            // The altitude system and antenna go into the board connection, while the azimuth is
            // handed to the BoardServer constructor instead.
            AltSystemEnum altSystem = ConfigUtil.getInstance().getGnssAltSystem();
            AntennaEnum antSystem = ConfigUtil.getInstance().getGnssAntenna();
            int azimuth = ConfigUtil.getInstance().getGnssAzimuth(); // 方位角

            BoardConnection boardConnection = new BoardConnection(key, altSystem, antSystem);
            // The board connection turns off recording and hex mode and enables the sentinel
            // without setting a sentinel time, unlike the diff and encoder connections.
            boardConnection.setRecord(false); // 不录日志
            boardConnection.setHex(false); // 不采用十六进制
            boardConnection.setSentinel(true); // 数据哨兵
            boardConnection.setShared(true);
            int serialType = connection.getType();
            boardConnection.setSerialType(serialType);

            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_BOARD");
            } else {
                // The transport and azimuth are passed alongside the connection; the server name
                // must stay "SSM_BOARD" because the bridge keys are built from it.
                BoardServer board = new BoardServer("SSM_BOARD", boardConnection, trans, azimuth);
                register(board);
            }

        } catch (Exception ex) {
            LogToFile.e(TAG, "initBoardServer:" + ex.getMessage());
        }
    }

    /**
     * CAN服务初始化管理
     */
    public void initCanInitServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getCanTrans();
            // The pad type is read before the CLOSE check but is only used on the register path.
            int padType = ConfigUtil.getInstance().getPadType();

            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_CAN");
            } else {
                // Unlike most services, the serial config is read only inside the open branch. A
                // CLOSE transport therefore unregisters without reading the CAN serial settings,
                // and an exception from them cannot block the unregister.
                DeviceConnection connection = ConfigUtil.getInstance().getCanSerial();
                String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

                ConnectionParam canConnection = new ConnectionParam(key);
                canConnection.setShared(true); // 共享连接
                // The sentinel is off, yet a 60000 sentinel time is still set on the connection.
                canConnection.setSentinel(false);
                canConnection.setSentinelTime(60 * 1000);
                canConnection.setPadType(padType);

                CanInitServer canInitServer = new CanInitServer("SSM_CAN", canConnection);
                register(canInitServer);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initCanInitServer:" + ex.getMessage());
        }
    }

    /**
     * 角度仪服务初始化
     */
    public void initInclinationServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getAngleTrans();

            // As with CAN, the serial config and the active mode are read only when the service is
            // open.
            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_INCLINATION"); // 关闭服务
            } else {
                DeviceConnection connection = ConfigUtil.getInstance().getAngleSerial();
                String address = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

                ConnectionParam param = new ConnectionParam(address);
                DeviceActiveEnum active = ConfigUtil.getInstance().getAngleActive();
                // Active mode makes the connection pull; any other value leaves it passive with a
                // period of 100, the same unit as the encoder's computed 1000 / frequency
                // interval.
                param.setActive(active == DeviceActiveEnum.ACTIVE); // 主动拉取
                if (active != DeviceActiveEnum.ACTIVE) {
                    param.setPeriod(100);
                }
                // Over CAN the sentinel keeps its default; every other non-CLOSE transport enables
                // it.
                if (trans != DeviceTransEnum.CAN) { // 非CAN传输时开启哨兵
                    param.setSentinel(true);
                }
                int serialType = connection.getType();
                param.setSerialType(serialType);

                int strategy = ConfigUtil.getInstance().getAngleType();
                ConfigUtil.getInstance().getAngleAddress();

                // The angle type read above is passed as the strategy argument.
                InclinationServer inclinationServer = new InclinationServer("SSM_INCLINATION", param, trans, strategy);
                register(inclinationServer);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initInclinationServer:" + ex.getMessage());
        }
    }

    /**
     * 电流传感器服务初始化
     */
    public void initElectricServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getElectricTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getElectricSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

            // Only the serial type is set on the electric connection; sentinel, shared and period
            // keep their defaults.
            ConnectionParam electricConnection = new ConnectionParam(key);
            int serialType = connection.getType();
            electricConnection.setSerialType(serialType);

            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_ELECTRIC");
            } else {
                ElectricServer electricServer = new ElectricServer("SSM_ELECTRIC", electricConnection, trans);
                register(electricServer);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initElectricServer:" + ex.getMessage());
        }
    }

    /**
     * 编码器服务初始化
     */
    public void initEncoderServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getEncoderTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getEncoderSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

            ConnectionParam encoderConnection = new ConnectionParam(key);
            // The active flag and sentinel settings are applied before the CLOSE check, but only
            // the open branch uses the connection.
            DeviceActiveEnum active = ConfigUtil.getInstance().getEncoderActive();
            encoderConnection.setActive(active == DeviceActiveEnum.ACTIVE); // 主动拉取
            encoderConnection.setSentinel(true);
            encoderConnection.setSentinelTime(60 * 1000);

            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_ENCODER");
            } else {
                // The type and address go to the EncoderServer constructor, while the frequency
                // only shapes the connection period.
                int type = ConfigUtil.getInstance().getEncoderType();
                int address = ConfigUtil.getInstance().getEncoderAddress();
                int fre = ConfigUtil.getInstance().getEncoderFre();
                // Integer division: frequency 10 gives 100, 3 gives 333, and any value above 1000
                // gives 0. A frequency of 0 throws ArithmeticException, so the catch logs it and
                // the encoder is not registered.
                int interval = (1000 / fre);
                encoderConnection.setPeriod(interval); // 按频率计算的周期

                // 调用expand库中的EncoderServer
                EncoderServer encoderServer = new EncoderServer("SSM_ENCODER", encoderConnection, trans, type, address);
                register(encoderServer);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initEncoderServer:" + ex.getMessage());
        }
    }

    /**
     * 霍尔传感器服务初始化
     */
    public void initHallServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getHallTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getHallSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

            // The hall connection keeps every default; only the key is set.
            ConnectionParam hallConnection = new ConnectionParam(key);

            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_HALL");
            } else {
                HallServer hallServer = new HallServer("SSM_HALL", hallConnection, trans);
                register(hallServer);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initHallServer:" + ex.getMessage());
        }
    }

    /**
     * Sys服务初始化
     */
    public void initSysServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getSysTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getSysSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            ConnectionParam param = new ConnectionParam(key);
            // 开启哨兵
            param.setSentinel(true);
            param.setSentinel(true);

            if (trans == DeviceTransEnum.CLOSE) {
                unRegister("SSM_SYS");
            } else {
                // SysServer takes the transport before the connection param, the reverse of the
                // radio, electric and hall constructors.
                SysServer sys = new SysServer("SSM_SYS", trans, param);
                register(sys);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initSysServer:" + ex.getMessage());
        }
    }

    /**
     * Sixents差分SDK服务初始化
     */
    public void initSixentsServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getSixentsTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getSixentsSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());
            // The mountpoint, type, serial number and the ak/as credentials are all read and
            // copied into the SDK parameter before the CLOSE check.
            String mountpoint = ConfigUtil.getInstance().getSixentsMount();
            int type = ConfigUtil.getInstance().getSixentsType();

            String sn = ConfigUtil.getInstance().getSixentsSn();
            String ak = ConfigUtil.getInstance().getSixentsAk();
            String as = ConfigUtil.getInstance().getSixentsAs();

            SdkCorsParam sixentsConnection = new SdkCorsParam(key);
            sixentsConnection.setMountpoint(mountpoint);
            sixentsConnection.setType(type);
            sixentsConnection.setSn(sn);
            sixentsConnection.setAk(ak);
            sixentsConnection.setAs(as);

            // This sentinel uses 30 * 1000 = 30000, half the diff service's 60000.
            sixentsConnection.setSentinel(true);
            sixentsConnection.setSentinelTime(30 * 1000);

            if (trans == DeviceTransEnum.CLOSE) {
                // Closing the SDK service also unregisters its two bridges, BOARD to SIXENTS and
                // SIXENTS to RADIO, under the keys initServiceBridge registers them with.
                unRegister("SSM_SIXENTS");
                // 如果差分服务被关闭，则断开对应的管道
                String inputKey = Generator.encodeBridges(Generator.encodeBridgeAddress("SSM_BOARD", "BOARD"),
                        Generator.encodeBridgeAddress("SSM_SIXENTS", "SIXENTS"));
                unRegisterBridge(inputKey);
                String outputKey = Generator.encodeBridges(Generator.encodeBridgeAddress("SSM_SIXENTS", "SIXENTS"),
                        Generator.encodeBridgeAddress("SSM_RADIO", "RADIO"));
                unRegisterBridge(outputKey);
            } else {
                // 调用expand库中的SixentsServer
                SixentsServer sixents = new SixentsServer("SSM_SIXENTS", sixentsConnection, trans);

                register(sixents);
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initSixentsServer:" + ex.getMessage());
        }
    }

    /**
     * 自动同步服务初始化
     */
    public void initRateServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getRateTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getRateSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

            // This connection is shared; no other flags are set.
            ConnectionParam param = new ConnectionParam(key);
            param.setShared(true);// 共享连接

            if (trans == DeviceTransEnum.CLOSE) {
                // 解除注册并指定回调
                unRegister("SSM_RATE", new RegistryCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        System.out.println("RateServer注册成功:" + msg);
                        LogToFile.d("SSM_RATE", "自动同步服务解除注册成功:" + msg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        System.out.println("RateServer注册失败:" + errorMsg);
                        LogToFile.d("SSM_RATE", "自动同步服务解除注册失败:" + errorMsg);
                    }
                });
            } else {
                // The server takes the transport as well as the shared connection.
                RateServer rateServer = new RateServer("SSM_RATE", param, trans);
                // 注册时指定回调
                register(rateServer, new RegistryCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        System.out.println("RateServer注册成功:" + msg);
                        LogToFile.d("SSM_RATE", "自动同步服务注册成功:" + msg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        System.out.println("RateServer注册失败:" + errorMsg);
                        LogToFile.d("SSM_RATE", "自动同步服务注册失败:" + errorMsg);
                    }
                });
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initRateServer:" + ex.getMessage());
        }
    }

    /**
     * TJS服务初始化
     */
    public void initTjsServer() {
        try {
            DeviceTransEnum trans = ConfigUtil.getInstance().getTjsTrans();
            DeviceConnection connection = ConfigUtil.getInstance().getTjsSerial();
            String key = Generator.encodeAddress(connection.getDevice(), connection.getBaudrate());

            ConnectionParam tjsConnection = new ConnectionParam(key);
            // The TJS type is read even when the transport is CLOSE but is only passed to the
            // server on the register path.
            int type = ConfigUtil.getInstance().getTjsType();
            int serialType = connection.getType();
            tjsConnection.setSerialType(serialType);
            // 重连参数
            tjsConnection.setSentinel(false);
            tjsConnection.setSentinelTime(10 * 1000); // 使用10秒的周期

            if (trans == DeviceTransEnum.CLOSE) {
                // 解除注册并指定回调
                unRegister("SSM_TJS", new RegistryCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        System.out.println("服务解除注册成功:" + msg);
                        LogToFile.d("SSM_TJS", "VCV服务解除注册成功:" + msg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        System.out.println("服务解除注册失败:" + errorMsg);
                        LogToFile.d("SSM_TJS", "VCV服务解除注册失败:" + errorMsg);
                    }
                });
            } else {
                // 调用expand库中的TjsServer
                TjsServer tjs = new TjsServer("SSM_TJS", tjsConnection, trans, type);
                // 注册时指定回调
                register(tjs, new RegistryCallBack() {
                    @Override
                    public void onSuccess(String msg) {
                        System.out.println("服务注册成功:" + msg);
                        LogToFile.d("SSM_TJS", "VCV服务注册成功:" + msg);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        System.out.println("服务注册失败:" + errorMsg);
                        LogToFile.d("SSM_TJS", "VCV服务注册失败:" + errorMsg);
                    }
                });
            }
        } catch (Exception ex) {
            LogToFile.e(TAG, "initTjsServer:" + ex.getMessage());
        }
    }

    /**
     * 初始化管道
     */
    private void initServiceBridge() {
        // Each key is encodeBridges(header, footer), where each side is
        // encodeBridgeAddress(service name, tag). All four bridges are registered no matter
        // whether their services are open. Because openSensors calls this last, a bridge that
        // initCrosServer or initSixentsServer removed for a CLOSE transport is registered again
        // here.
        try {
            // 板卡到差分管道
            String diffInputHeader = Generator.encodeBridgeAddress("SSM_BOARD", "BOARD");
            String diffInputFooter = Generator.encodeBridgeAddress("SSM_CROS", "NTRIP");
            String diffInputKey = Generator.encodeBridges(diffInputHeader, diffInputFooter);

            NetDiffInputBridge diffInputBridge = new NetDiffInputBridge(diffInputKey);
            // Board to NTRIP: data flows from the board service into the diff service.
            registerBridge(diffInputBridge);

            // 差分到电台管道
            String diffOutputHeader = Generator.encodeBridgeAddress("SSM_CROS", "NTRIP");
            String diffOutputFooter = Generator.encodeBridgeAddress("SSM_RADIO", "RADIO");
            String diffOutputKey = Generator.encodeBridges(diffOutputHeader, diffOutputFooter);

            NetDiffOutputBridge diffOutputBridge = new NetDiffOutputBridge(diffOutputKey);
            // NTRIP to radio: the diff output goes to the radio service.
            registerBridge(diffOutputBridge);


            // 板卡到差分SDK管道
            String sdkInputHeader = Generator.encodeBridgeAddress("SSM_BOARD", "BOARD");
            String sdkInputFooter = Generator.encodeBridgeAddress("SSM_SIXENTS", "SIXENTS");
            String sdkInputKey = Generator.encodeBridges(sdkInputHeader, sdkInputFooter);

            DiffSDKInputBridge sdkInputBridge = new DiffSDKInputBridge(sdkInputKey);
            // Board to the Sixents SDK, the SDK counterpart of the NTRIP input bridge.
            registerBridge(sdkInputBridge);

            // 差分SDK到电台管道
            String sdkOutputHeader = Generator.encodeBridgeAddress("SSM_SIXENTS", "SIXENTS");
            String sdkOutputFooter = Generator.encodeBridgeAddress("SSM_RADIO", "RADIO");
            String sdkOutputKey = Generator.encodeBridges(sdkOutputHeader, sdkOutputFooter);

            DiffSDKOutputBridge sdkOutputBridge = new DiffSDKOutputBridge(sdkOutputKey);
            // Sixents SDK to radio, the SDK counterpart of the NTRIP output bridge.
            registerBridge(sdkOutputBridge);

        } catch (Exception ex) {
            // One try covers all four registrations, so an exception on one bridge leaves the
            // bridges after it unregistered.
            LogToFile.e(TAG, "initServiceBridge:" + ex.getMessage());
        }
    }

    @Override
    public void openSensors() {
        // Each init method catches and logs its own exceptions, so a failure in one service does
        // not stop the ones after it. Every service is started here (each stays closed while its
        // transport is CLOSE). The bridges are set up last, after every service has been
        // registered or unregistered.
        initCanInitServer();
        // The call order fixes the order in which services are registered: CAN, board and radio
        // come before the two diff services that bridge them.
        initBoardServer();
        initRadioServer();
        initSixentsServer();
        initTjsServer();
        initCrosServer();
        initSysServer();
        initTaskServer();
        initLocationServer();
        initIotServer();
        initInclinationServer();
        initElectricServer();
        initEncoderServer();
        initHallServer();
        initRateServer();

        // 初始化管道
        initServiceBridge();
    }

    @Override
    public void closeSenrsors() {
        // Unregisters the same names that openSensors starts.
        unRegister("SSM_CAN");
        unRegister("SSM_BOARD");
        unRegister("SSM_RADIO");
        unRegister("SSM_SIXENTS");
        unRegister("SSM_CROS");
        unRegister("SSM_TJS");
        unRegister("SSM_SYS");
        unRegister("SSM_TASK");
        unRegister("SSM_LOCATION");
        unRegister("SSM_IOT");
        unRegister("SSM_INCLINATION");
        unRegister("SSM_ELECTRIC");
        unRegister("SSM_ENCODER");
        unRegister("SSM_HALL");
        unRegister("SSM_RATE");
    }
}

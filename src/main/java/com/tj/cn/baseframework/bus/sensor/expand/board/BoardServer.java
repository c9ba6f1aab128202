/*
 * Turns NMEA data from a positioning board into plane-coordinate track records and passes every
 * parsed event on to the sensor subject. The constructor builds a BoardParser that calls back into
 * this class. It wraps that parser with a serial-port or file source in a BoardDevice, registers
 * the device, and then loads coordinate corrections from ConfigUtil. Each nmeaNotify first passes
 * the raw BoardEntity on; projectXY then converts one or two antenna fixes with
 * Convertor.BLHtoxyh, adjusts the heading for the antenna side, and publishes a BoardTrack.
 */
package com.tj.cn.baseframework.bus.sensor.expand.board;

import com.tj.cn.baseframework.bus.base.SubjectFactory;
import com.tj.cn.baseframework.bus.sensor.base.SS.SensorServer;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.datasource.AbsCommunication;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpFile;
import com.tj.cn.baseframework.bus.sensor.base.datasource.ImpSerialPort;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.BoardParser;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GGAEntity;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.GSVMapEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.NmeaParserCallback;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.VTGEvent;
import com.tj.cn.baseframework.bus.sensor.expand.board.nmea.locationProvider;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.coord.PointCorrect;
import com.tj.cn.commonutils.coord.oberver.CoordObserverType;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;
import com.tj.cn.commonutils.vo.AltSystemEnum;
import com.tj.cn.commonutils.vo.AntennaEnum;
import com.tj.cn.commonutils.vo.DeviceTransEnum;
import com.tj.cn.commonutils.vo.DirectionGpsStateEnum;

public class BoardServer extends SensorServer<BoardTrackObserver,BoardTrackSuject> implements NmeaParserCallback {
    private static final String TAG = "BoardServer";
    /**
     * Set only for the SerialPort and File transports; projectXY reads its antenna and altitude
     * systems on every fix.
     */
    private BoardDevice device;
    private int azimuth;//传感器方位角 -> 安装角度的依据
    /**
     * Offsets passed into every BLHtoxyh call; pointThreshold fills them from configuration.
     */
    private PointCorrect pointCorrect;//坐标修正值
    //初始化服务端
    public BoardServer(String sensorKey,BoardConnection connectionParam,
                       DeviceTransEnum deviceTransEnum,int azimuth) {
        // The factory lets the base class create its BoardTrackSuject, which is the subject that
        // every notify method here publishes to.
        super(sensorKey,new SubjectFactory<BoardTrackSuject>(){

            @Override
            public BoardTrackSuject create() {
                return new BoardTrackSuject();
            }
        });
        // This server is the parser's callback, so parsed results come back through nmeaNotify,
        // ggaNotify and the other overrides below.
        BoardParser parser=new BoardParser("BOARD",5,this);
        parser.setGpsMockProvider(new locationProvider());
        // Only SerialPort and File get a device; any other transport prints a message and
        // registers nothing.
        switch (deviceTransEnum){
            case SerialPort:
                AbsCommunication client=new ImpSerialPort("BOARD",connectionParam);
                device=new BoardDevice("BOARD",client,parser);
                registerDevice(device);
                break;
            case File:
                AbsCommunication clientFile=new ImpFile("BOARD",connectionParam);
                device=new BoardDevice("BOARD",clientFile,parser);
                registerDevice(device);
                break;
            default:
                System.out.println("该服务不支持此通讯");
                break;
        }
        this.azimuth=azimuth;
        // The PointCorrect must exist before pointThreshold copies the configured X, Y and Z
        // corrections into it.
        pointCorrect=new PointCorrect();
        pointThreshold();
    }

    @Override
    public void nmeaNotify(BoardEntity nmeaEntity) {
        // Listeners get the raw entity before the projected track, and it is the same object whose
        // angle projectXY may later overwrite when gnssAzimuth is 1.
        subject.notifyBoardEntity(nmeaEntity);
        projectXY(nmeaEntity);
    }

    /**
     * 将经纬度投影为平面坐标并通知轨迹
     * @param nmeaEntity
     */
    private void projectXY(BoardEntity nmeaEntity){
        AntennaEnum mAntenna = device.getAntSystem();
        AltSystemEnum altSystemEnum=device.getAltSystem();
        // The board's heading, shifted for the antenna side, is passed to both conversions.
        float correctRoadInstallAngle = judgeAzimuth(mAntenna,nmeaEntity.angle);
        //location1
        double[] result1 = Convertor.BLHtoxyh(nmeaEntity.latGps1, nmeaEntity.lngGps1, nmeaEntity.altGps1,
                nmeaEntity.GpsQuality1, altSystemEnum==AltSystemEnum.ALTITUDE?0: nmeaEntity.heightAnomaly, 0,correctRoadInstallAngle, pointCorrect.getDlatX(),
                pointCorrect.getDltaY(), pointCorrect.getDltaZ(),
                nmeaEntity.timestamp, CoordObserverType.GPS1);
        // result1 holds x, y and h of the first antenna; when the altitude system is ALTITUDE the
        // height anomaly is passed as 0, otherwise the entity's own value is used.
        BoardTrack track=new BoardTrack();
        track.setX1(result1[0]);
        track.setY1(result1[1]);
        track.setH1(result1[2]);
        //location2
        if(nmeaEntity.isOpenGps2== DirectionGpsStateEnum.OPEN.getState()){
            // The second antenna is converted only when it is switched on and has a nonzero
            // latitude and longitude; otherwise X2, Y2 and H2 keep whatever a new BoardTrack
            // starts with.
            if(nmeaEntity.latGps2!=0&&nmeaEntity.lngGps2!=0){
                double[] result2 = Convertor.BLHtoxyh(nmeaEntity.latGps2, nmeaEntity.lngGps2, nmeaEntity.altGps2,
                        nmeaEntity.GpsQuality2, altSystemEnum==AltSystemEnum.ALTITUDE?0: nmeaEntity.heightAnomaly, 0, correctRoadInstallAngle, pointCorrect.getDlatX(),
                        pointCorrect.getDltaY(), pointCorrect.getDltaZ(),
                        nmeaEntity.timestamp, CoordObserverType.GPS2);
                track.setX2(result2[0]);
                track.setY2(result2[1]);
                track.setH2(result2[2]);
            }
        }
        // When this config value is 1, the heading is rebuilt from the two projected points
        // instead of being taken from the board.
        int gnssAzimuth = ConfigUtil.getInstance().getGnssAzimuth();
        //使用经纬度计算方位角：适合双gps对调的板子
        if(gnssAzimuth==1){
            Point2D point1=new Point2D(track.getY1(),track.getX1());
            Point2D point2=new Point2D(track.getY2(),track.getX2());
            double cathetus =point2.getX()-point1.getX();
            double cathetus1=point2.getY()-point1.getY();
            // atan2 of the getX difference over the getY difference gives degrees in (-180, 180];
            // negatives get 360 added, so -90 becomes 270 and the range is [0, 360).
            float correctRoadInstallAngle1 = (float) (Math.atan2(cathetus, cathetus1) * 180 / Math.PI);
            if (correctRoadInstallAngle1 < 0) {
                correctRoadInstallAngle1 = (float) (correctRoadInstallAngle1 + 360.0);
            }
            // Writing the value back lets the rebuilt heading go through judgeAzimuth the same way
            // the board's value did.
            nmeaEntity.angle=correctRoadInstallAngle1;
            //按天线位置重新换算方位角
            correctRoadInstallAngle = judgeAzimuth(mAntenna,nmeaEntity.angle);
        }
        //location1的位置
        track.setAngle(correctRoadInstallAngle);
        // Latitude, longitude and altitude come from the first antenna only, while quality is kept
        // for both antennas.
        track.setLat1(nmeaEntity.latGps1);
        track.setLng1(nmeaEntity.lngGps1);
        track.setAltGps(nmeaEntity.altGps1);//gps高度；
        track.setTimestamp(nmeaEntity.timestamp);
        track.setGpsQualitylnd1(nmeaEntity.GpsQuality1);
        track.setGpsQualitylnd2(nmeaEntity.GpsQuality2);
        track.setSatelliteNumb(nmeaEntity.numSatellites);
        track.setSpeed(nmeaEntity.speed);
        if(subject!=null){
            subject.notifyBoardTrack(track);
        }
    }


    /**
     * Shifts a heading by the antenna mounting: LEFT subtracts 90, RIGHT adds 90, FRONT adds 180,
     * and BEHIND or any other value keeps it. For example, LEFT with 30 gives (30-90+360)%360 =
     * 300, RIGHT with 300 gives 390%360 = 30, and FRONT with 90 gives 270.
     */
    private float judgeAzimuth(AntennaEnum mode,double azimuth){
        float correctRoadInstallAngle;
        switch (mode){
            case LEFT:
                correctRoadInstallAngle= (float) ((azimuth-90+360)%360);
                break;
            case RIGHT:
                correctRoadInstallAngle = (float) ((azimuth+90)%360);
                break;
            case FRONT:
                correctRoadInstallAngle= (float) ((azimuth+180)%360);
                break;
            case BEHIND:
                correctRoadInstallAngle= (float) azimuth;
                break;
            default:
                correctRoadInstallAngle= (float) azimuth;
                break;
        }
        return correctRoadInstallAngle;
    }


    /**
     * 获取gps坐标修正值
     */
    public void pointThreshold(){
        // The method is public, so it can be called again to reload the corrections; the check
        // creates the holder if it is missing.
        if(pointCorrect==null){
            pointCorrect=new PointCorrect();
        }
        // All three values are read before any setter runs, so if one read throws, the error is
        // logged and the earlier corrections stay as they were.
        try {
            double correctionX = ConfigUtil.getInstance().getGnssCorrectionX();
            double correctionY = ConfigUtil.getInstance().getGnssCorrectionY();
            double correctionZ = ConfigUtil.getInstance().getGnssCorrectionZ();
            pointCorrect.setDlatX(correctionX);
            pointCorrect.setDltaY(correctionY);
            pointCorrect.setDltaZ(correctionZ);
        }catch (Exception e){
            LogToFile.e(TAG,"pointThreshold fun:"+e.getMessage());
        }
    }

    @Override
    public void ggaNotify(GGAEntity ggaEntity,String nmea) {
        // The raw NMEA sentence is passed along with the parsed GGA entity.
        subject.notifyGga(ggaEntity,nmea);
    }

    @Override
    public void vtgNotify(VTGEvent vtgEvent) {
        subject.notifyVtg(vtgEvent);
    }

    @Override
    public void gpsTimeNotify(long timestamp) {
        subject.notifyGpsTime(timestamp);
    }

    @Override
    public void gsvNotify(GSVMapEvent gsvMapEvent) {
        subject.notifyGsv(gsvMapEvent);
    }

    @Override
    public void rightRate(float socketRate, int lineRate) {
        subject.rightRate(socketRate,lineRate);
    }



}

/*
 * Keeps configuration key-value pairs in a concurrent in-memory map backed by the ConfigModel
 * table. load copies every stored row into the map, and getProperty reads only the map, so values
 * stored earlier are visible only after load has run. setProperty inserts the row, inserts it
 * again through save, which also appends a change record of the form key:old->new to a per-day
 * log, and updates the map last.
 */
package com.tj.cn.baseframework.bus.sensor.base.config;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.sensor.base.ntp.NTP;
import com.tj.cn.baseframework.dao.ConfigDao;
import com.tj.cn.baseframework.dao.impl.ConfigDaoImpl;
import com.tj.cn.baseframework.po.ConfigModel;
import com.tj.cn.commonutils.utils.dbhelper.SqlParam;
import com.tj.cn.commonutils.utils.dbhelper.Strategy;
import com.tj.cn.commonutils.utils.dbhelper.callback.InsertCallback;
import com.tj.cn.commonutils.utils.fileHelper.GetRawData;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 自定义属性
 */
public class CustomProperties {

    /************************************************************************************************************************************
     *********************************************************** 私有属性 *************************************************************
     ************************************************************************************************************************************/
    private final static String TAG = "CustomProperties";

    /**
     * Formats the current NTP time as yyyy-MM-dd to name the file that the day's change records go
     * to.
     */
    private final static SimpleDateFormat fileFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);

    /**
     * 属性列表
     */
    private ConcurrentHashMap<String,String> properties;

    /************************************************************************************************************************************
     ********************************************************** 默认的构造函数 *********************************************************
     ************************************************************************************************************************************/
    public CustomProperties(){
        this.properties = new ConcurrentHashMap<>();
    }

    /************************************************************************************************************************************
     **************************************************************** API *************************************************************
     ************************************************************************************************************************************/
    /**
     * 设置属性值
     */
    public synchronized boolean setProperty(final String key, final String value) {
        // This first insert has no selection; save then inserts the same row again with a Name
        // selection, both using the REPLACE strategy, and only the second one decides the returned
        // flag.
        ConfigDao dao = new ConfigDaoImpl();
        final ConfigModel model = new ConfigModel();
        model.setName(key);
        model.setValue(value);
        model.setUpdateTime(NTP.currentTimeMillis());

        SqlParam sqlParam = new SqlParam.Builder("ConfigModel").build();

        dao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
            @Override
            public ContentValues insertReal(int position) {
                return model.getContentValues();
            }
        });

        // 先持久化，使变更记录中保留旧值
        boolean saved = this.save(key,value);
        // The map is updated whether or not save succeeded. ConcurrentHashMap rejects null keys
        // and values, so a null key or value throws NullPointerException at this put.
        properties.put(key,value);
        return saved;
    }

    /**
     * 获取属性值
     */
    public String getProperty(String key, String defaultValue) {
        // Because the map cannot hold null values, a present key always yields a non-null value; a
        // key stored in the table but not yet loaded returns defaultValue.
        boolean isContains = properties.containsKey(key);
        return isContains ? properties.get(key) : defaultValue;
    }

    /**
     * Puts every stored row into the map, overwriting keys already present and keeping keys that
     * are absent from the table; a row with a null name or value throws NullPointerException at
     * the put.
     */
    public synchronized void load() {
        ConfigDao dao = new ConfigDaoImpl();

        SqlParam sqlParam = new SqlParam.Builder("ConfigModel").build();

        List<ConfigModel> values = dao.queryAll(sqlParam);

        for (ConfigModel model : values) {
            String key = model.getName();
            String value = model.getValue();
            System.out.println(key + ":" + value);
            System.out.println(key + ":" + value);
            properties.put(key, value);
        }
    }

    /**
     * 持久化
     */
    private synchronized boolean save(final String key, final String value) {
        // An exception from the insert is turned into a false result instead of being thrown.
        try {
            final ConfigModel model = new ConfigModel();
            model.setName(key);
            model.setValue(value);
            model.setUpdateTime(NTP.currentTimeMillis());
            ConfigDao dao = new ConfigDaoImpl();

            SqlParam sqlParam = new SqlParam.Builder("ConfigModel").selection("Name = ?", new String[]{key})
                    .build();

            dao.insert(sqlParam, Strategy.REPLACE, new InsertCallback() {
                @Override
                public ContentValues insertReal(int position) {
                    return model.getContentValues();
                }
            });
        } catch (Exception err) {
            return false;
        } finally {
            // The finally block runs on both paths, so the change record is written even when the
            // insert fails. Changing rate from 10 to 20 logs rate:10->20; a key not yet in the map
            // logs rate:--->20.
            String name = fileFormat.format(NTP.currentTimeMillis());
            String msg = key + ":" + (properties.containsKey(key)?properties.get(key):"--") + "->" + value;
            GetRawData.getIntance().CollectInfo(name, msg);
        }
        return true;
    }

}

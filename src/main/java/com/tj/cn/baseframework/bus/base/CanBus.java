/*
 * Keeps the single registry of bus nodes and relays component notices between them. Construction
 * scans the bus package for classes marked @Node, instantiates the enabled ones under their
 * annotation alias, gives each the same observer, and then records which nodes listen to which.
 * When a node reports a component registering or leaving, the observer looks up that node's
 * listeners and calls their notify methods. open() opens the DB node and loads configuration
 * before opening every node, and close() closes them all.
 */
package com.tj.cn.baseframework.bus.base;

import android.util.Log;

import com.tj.cn.baseframework.bus.bulldozer.BulldozerNode;
import com.tj.cn.baseframework.bus.db.DbNode;
import com.tj.cn.baseframework.bus.iot.IotNode;
import com.tj.cn.baseframework.bus.location.LocationNode;
import com.tj.cn.baseframework.bus.mould.MouldNode;
import com.tj.cn.baseframework.bus.process.ProcessNode;
import com.tj.cn.baseframework.bus.sensor.SsmNode;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.strategy.StrategyNode;
import com.tj.cn.baseframework.bus.sys.SysNode;
import com.tj.cn.baseframework.bus.tile.TileNode;
import com.tj.cn.baseframework.bus.track.TrackNode;
import com.tj.cn.baseframework.bus.upload.BusinessNode;
import com.tj.cn.commonutils.utils.fileHelper.LogToFile;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CanBus {
    private static final String TAG = "CanBus";
    private ConcurrentHashMap<String, BusNode> nodes = new ConcurrentHashMap<>();
    /**
     * Maps a subject node name to a map keyed by listener node names; relaying reads only the keys
     * and looks each listener up in nodes at that moment.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, BusNode>> observerNodes = new ConcurrentHashMap<>();

    /**
     * Each typed getter returns null when its node is disabled or could not be created, and throws
     * ClassCastException if the alias is bound to a different node type.
     */
    public BusinessNode getBusiness() { return (BusinessNode) nodes.get("BUSINESS"); }

    public IotNode getIot() {
        return (IotNode) nodes.get("IOT");
    }

    public SysNode getSys() {
        return (SysNode) nodes.get("SYS");
    }

    public TrackNode getTrack() {
        return (TrackNode) nodes.get("TRACK");
    }

    public LocationNode getLocation() {
        return (LocationNode) nodes.get("LOCATION");
    }

    public SsmNode getSsm() {
        return (SsmNode) nodes.get("SSM");
    }

    public ProcessNode getProcess() {
        return (ProcessNode) nodes.get("PROCESS");
    }

    public DbNode getDb() {
        return (DbNode) nodes.get("DB");
    }

    public StrategyNode getStrategy() {
        return (StrategyNode) nodes.get("STRATEGY");
    }

    public MouldNode getMould() {
        return (MouldNode) nodes.get("MOULD");
    }

    public BulldozerNode getBullozer() {
        return (BulldozerNode) nodes.get("BULLDOZER");
    }

    public TileNode getTile() {
        return (TileNode) nodes.get("TILE");
    }

    public BusNode get(String node) {
        return nodes.get(node);
    }

    public static CanBus Instance() {
        return LazyHolder.INSTANCE;
    }

    public void open() {
        //初始化一些基本的配置,来自数据库个性化配置
        DbNode dbNode = (DbNode) nodes.get(NodeType.DB);
        dbNode.open();
        ConfigUtil.init();

        for (Map.Entry<String, BusNode> busNodeEntry : nodes.entrySet()) {
            BusNode value = busNodeEntry.getValue();
            String nodeName = busNodeEntry.getKey();
            try {
                // Each node opens inside its own try, so a node that throws, even with an Error,
                // is logged and the rest still open; ConcurrentHashMap iteration gives no fixed
                // order.
                value.open();
            } catch (Throwable e) {
                LogToFile.e(TAG, nodeName + "节点初始化失败");
            }
        }
    }

    public void close() {
        // Unlike open(), nothing is caught here, so the first exception ends the loop and reaches
        // the caller.
        for (BusNode value : nodes.values()) {
            value.close();
        }
    }

    private CanBus() {
        NodeObserver observer = new NodeObserver() {
            @Override
            public void componentRegister(String nodename, String componentName) {
                // Example: when SSM reports SSM_BOARD, the SSM entry lists SYS, MOULD, LOCATION
                // and TILE, and each of those that exists receives notifyOtherNodeRegister("SSM",
                // "SSM_BOARD"); a node that nobody listens to has no map, so nothing happens.
                ConcurrentHashMap<String, BusNode> observerMap = observerNodes.get(nodename);
                if (observerMap != null) {
                    for (Map.Entry<String, BusNode> observerNode : observerMap.entrySet()) {
                        BusNode busNode = nodes.get(observerNode.getKey());
                        if (busNode != null) {
                            busNode.notifyOtherNodeRegister(nodename, componentName);
                        }
                    }
                }
            }

            @Override
            public void componentUnRegister(String nodename, String componentName) {
                ConcurrentHashMap<String, BusNode> observerMap = observerNodes.get(nodename);
                if (observerMap != null) {
                    for (Map.Entry<String, BusNode> observerNode : observerMap.entrySet()) {
                        BusNode busNode = nodes.get(observerNode.getKey());
                        if (busNode != null) {
                            busNode.notifyOtherNodeUnRegister(nodename, componentName);
                        }
                    }
                }
            }
        };
        Scanner scanner = new Scanner();
        Set<Class<?>> services = scanner.getAnnotationClasses("com.tj.cn.baseframework.bus", Node.class);
        for (Class<?> service : services) {
            try {
                // newInstance needs an accessible no-argument constructor; any Exception here,
                // including a failed cast to BusNode, is logged and that class is skipped.
                BusNode instance = (BusNode) service.newInstance();
                Node an = service.getAnnotation(Node.class);
                String alias = an.value();
                boolean use = an.use();
                // When use is false the instance is still built but is then dropped, so it never
                // enters nodes and gets no observer.
                if (use) {
                    nodes.put(alias, instance);
                    // Every node shares the same observer, bound under the "CanBus" tag.
                    instance.bindComponentObserver(TAG, observer);
                }
            } catch (Exception ex) {
                Log.e(TAG, "" + ex.getMessage());
            }
        }

        //注册关注的节点
        registerNode(NodeType.SSM, NodeType.SYS);
        // Each call reads as subject then listener: SSM has four listeners, MOULD, BULLDOZER and
        // SYS two each, and STRATEGY one.
        registerNode(NodeType.SSM, NodeType.MOULD);
        registerNode(NodeType.MOULD, NodeType.STRATEGY);
        registerNode(NodeType.MOULD, NodeType.BULLDOZER);
        registerNode(NodeType.BULLDOZER, NodeType.SYS);
        registerNode(NodeType.SSM, NodeType.LOCATION);
        registerNode(NodeType.STRATEGY, NodeType.TILE);
        registerNode(NodeType.BULLDOZER, NodeType.TILE);
        registerNode(NodeType.SSM, NodeType.TILE);
        registerNode(NodeType.SYS, NodeType.TILE);
        registerNode(NodeType.SYS, NodeType.DB);
    }

    /**
     * Must run after the scan: the subject is read from nodes, and a subject that is disabled or
     * failed to instantiate is skipped, as ConcurrentHashMap takes no null value. registerNode(SSM,
     * SYS) makes SYS hear about SSM components.
     */
    private void registerNode(String suject, String observer) {
        // The subject's map is created even when the subject node is absent, so later lookups find
        // an empty map instead of null.
        ConcurrentHashMap<String, BusNode> sujectMap = observerNodes.get(suject);
        if (sujectMap == null) {
            sujectMap = new ConcurrentHashMap<>();
            observerNodes.put(suject, sujectMap);
        }
        BusNode value = nodes.get(suject);
        if (value != null) {
            // The stored value is the subject node itself, not the listener; relaying ignores
            // values, and a repeated call just overwrites the same key.
            sujectMap.put(observer, value);
        }
    }

    private void unRegisterNode(String suject, String observer) {
        // Removes one listener from a subject; a subject with no map makes this a no-op.
        ConcurrentHashMap<String, BusNode> sujectMap = observerNodes.get(suject);
        if (sujectMap != null) {
            sujectMap.remove(observer);
        }
    }

    private static class LazyHolder {
        /**
         * JVM class initialisation builds INSTANCE once, on the first Instance() call, so the
         * package scan runs lazily and only once even with concurrent callers.
         */
        private static final CanBus INSTANCE = new CanBus();
    }
}

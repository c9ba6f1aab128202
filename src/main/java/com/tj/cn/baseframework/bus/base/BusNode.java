package com.tj.cn.baseframework.bus.base;

/**
 * A node of the bus. Its name is the value of its @Node annotation; observers bound here are told
 * when a component registers in or leaves this node. Constructors do no I/O: the bus is built
 * before the database and configuration are opened.
 */
public abstract class BusNode {
    private final Subject<NodeObserver> componentObservers = new Subject<>();

    public abstract void open();

    public abstract void close();

    /**
     * Called by the bus when a component registers in a node this node listens to.
     */
    public void notifyOtherNodeRegister(String node, String component) {
    }

    public void notifyOtherNodeUnRegister(String node, String component) {
    }

    public void bindComponentObserver(String tag, NodeObserver observer) {
        componentObservers.attach(tag, observer);
    }

    public void unBindComponentObserver(String tag) {
        componentObservers.detach(tag);
    }

    protected void notifyComponentRegister(String component) {
        String name = getName();
        componentObservers.notifyEach(observer -> observer.componentRegister(name, component));
    }

    protected void notifyComponentUnRegister(String component) {
        String name = getName();
        componentObservers.notifyEach(observer -> observer.componentUnRegister(name, component));
    }

    public String getName() {
        Node node = getClass().getAnnotation(Node.class);
        return node == null ? getClass().getSimpleName() : node.value();
    }
}

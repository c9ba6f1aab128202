/*
 * Write-only request bean; both ids are primitive ints, so an unset one is 0.
 */
package com.tj.cn.baseframework.bean;

/**
 * Body of the join and leave requests: this vehicle and the task.
 */
public class ReqJoinOrOutTask {

    private int carId;
    private int taskId;

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}

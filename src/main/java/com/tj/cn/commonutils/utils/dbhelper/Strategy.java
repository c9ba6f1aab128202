/*
 * Names how an insert handles a conflict; REPLACE is the only choice offered.
 */
package com.tj.cn.commonutils.utils.dbhelper;

/**
 * What an insert does with a row that conflicts with an existing one.
 */
public enum Strategy {
    REPLACE
}

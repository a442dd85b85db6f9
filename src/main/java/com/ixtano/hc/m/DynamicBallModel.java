/*
 * Empty Serializable placeholder built on BaseModel.
 */
package com.ixtano.hc.m;

/**
 * The "ball_config" part of the server config. No value of it is read by the SDK yet; it is kept
 * so the parsed config carries it.
 */
public class DynamicBallModel extends BaseModel {

    private static final long serialVersionUID = 1L;
}

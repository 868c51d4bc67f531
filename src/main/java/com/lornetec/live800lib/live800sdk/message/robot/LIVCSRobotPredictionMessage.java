/*
 * Holds the robot's suggestion list; getPredictions returns the stored list itself, or null when
 * none was set.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import java.util.ArrayList;

/**
 * 机器人返回的输入联想结果
 */
public class LIVCSRobotPredictionMessage extends LIVRobotMessage {

    private ArrayList<String> predictions;

    public ArrayList<String> getPredictions() {
        return predictions;
    }
}

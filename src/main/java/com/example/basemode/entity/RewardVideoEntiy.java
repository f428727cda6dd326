package com.example.basemode.entity;

/**
 * Answer of /ad/adc. Has no members: the app reads nothing from the ad config.
 */
public class RewardVideoEntiy {
}

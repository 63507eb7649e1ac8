/*
 * Stand-in for the Umeng social SDK's SocializeEntity, which the app only receives.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}

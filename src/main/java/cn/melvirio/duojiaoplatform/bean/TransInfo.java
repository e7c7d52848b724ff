/*
 * Empty class with no fields or methods.
 */
package cn.melvirio.duojiaoplatform.bean;

public class TransInfo {
}

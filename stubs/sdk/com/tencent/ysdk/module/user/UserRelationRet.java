// Stand-in for the YSDK (Tencent login, payment and anti-addiction SDK), which no registry serves:
// only what this channel calls, run on this machine.
package com.tencent.ysdk.module.user;

/**
 * Holds nothing in this stub, whereas YSDK's own UserRelationRet carries the relation data.
 */
public class UserRelationRet {
}

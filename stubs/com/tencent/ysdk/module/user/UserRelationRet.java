// Stand-in for Tencent YSDK's relation (friends) result: carries nothing here.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}

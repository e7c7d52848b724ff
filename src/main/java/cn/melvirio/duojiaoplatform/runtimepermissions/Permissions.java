package cn.melvirio.duojiaoplatform.runtimepermissions;

enum Permissions { GRANTED, DENIED, NOT_FOUND }

package com.bradaza.gcframework.controller;

/**
 * 控制器父类
 */
public class GCBaseController {
}

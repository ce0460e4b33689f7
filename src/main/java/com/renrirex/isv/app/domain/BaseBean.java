package com.renrirex.isv.app.domain;

public class BaseBean {
}

// Stand-in for the Baidu Location SDK: location request settings; the stand-in device needs none of them.
package com.baidu.location;

public class LocationClientOption {
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean b) {
    }

    public void setOpenGps(boolean b) {
    }

    public void setLocationNotify(boolean b) {
    }

    public void setIgnoreKillProcess(boolean b) {
    }

    public void setEnableSimulateGps(boolean b) {
    }

    public void setPriority(int priority) {
    }
}

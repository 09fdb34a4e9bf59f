/*
 * Serializable holder for six independent string values. Each value sits in a private field and is
 * reached only through its own getter and setter pair. No field has a default, so each getter
 * returns null until its setter runs. No method reads or changes more than one field.
 */
package com.zenmelia.youzuzhijia.obj;

import java.io.Serializable;

public class AllLink implements Serializable
{

    private static final long serialVersionUID = 1L;

    private String tzlc;

    private String hhcd;

    private String wm;

    private String esc;

    private String pskxz;

    private String xxyl;

    public String getTzlc()
    {
        return tzlc;
    }

    public void setTzlc(String tzlc)
    {
        this.tzlc = tzlc;
    }

    public String getHhcd()
    {
        return hhcd;
    }

    public void setHhcd(String hhcd)
    {
        this.hhcd = hhcd;
    }

    public String getWm()
    {
        return wm;
    }

    public void setWm(String wm)
    {
        this.wm = wm;
    }

    public String getEsc()
    {
        return esc;
    }

    public void setEsc(String esc)
    {
        this.esc = esc;
    }

    public String getPskxz()
    {
        return pskxz;
    }

    public void setPskxz(String pskxz)
    {
        this.pskxz = pskxz;
    }

    public String getXxyl()
    {
        return xxyl;
    }

    public void setXxyl(String xxyl)
    {
        this.xxyl = xxyl;
    }

}

package com.selretix.bunny.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The offline therapist of a home-training order, with the organisations they serve.
 */
public class OfflineTherapistBean implements Serializable {
    public String name;
    public String job;
    public String imgUrl;
    /**
     * Serialised with the bean, so its list must be serializable too.
     */
    public List<String> serveOrgList;
}

/*
 * A process-wide singleton holds public lists that other code assigns. Each field stays null until
 * it is set, and the lookups here return null in that case. Lookups scan their list linearly.
 * groupDeseasesByPosition returns disease groups and also rewrites deseasePositions, so the two
 * stay index-aligned.
 */
package com.selretix.bunny.core;

import com.selretix.bunny.bean.Address;
import com.selretix.bunny.bean.DeseasePosition;
import com.selretix.bunny.bean.Desease;
import com.selretix.bunny.bean.Hospital;
import com.selretix.bunny.bean.Label;
import com.selretix.bunny.bean.Therapist;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory copy of the dictionaries LocalCacheManager loads: addresses, diseases, hospitals,
 * therapists and labels.
 */
public class LocalLbleAndInfoCache {

    private static LocalLbleAndInfoCache instance;

    public List<Address> addresses;
    public List<Desease> diseases;
    /** The disease list of the disease choosers, which add their own entries to it. */
    public List<Desease> deseases;
    /** Positions of the groups groupDeseasesByPosition made last, in the same order. */
    public List<DeseasePosition> deseasePositions;
    public List<Hospital> hospitals;
    public List<Therapist> therapists;
    public Map<Integer, List<Therapist>> hospitalTherapists;
    public List<Label> labels;
    public List<Label> recommendLabels;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized LocalLbleAndInfoCache getInstance() {
        if (instance == null)
            instance = new LocalLbleAndInfoCache();
        return instance;
    }

    /**
     * Searches diseases, not deseases. Returns null when the list is unset or no id matches.
     */
    public Desease getDesease(long id) {
        if (diseases != null) {
            for (Desease desease : diseases) {
                if (desease.id == id)
                    return desease;
            }
        }
        return null;
    }

    public String getDiseaseName(long id) {
        Desease desease = getDesease(id);
        return desease == null ? null : desease.name;
    }

    public String getHospitalName(Long id) {
        if (id != null && hospitals != null) {
            for (Hospital hospital : hospitals) {
                if (hospital.id == id)
                    return hospital.name;
            }
        }
        return null;
    }

    /** The diseases grouped by body position, in the order the positions first appear. */
    public List<List<Desease>> groupDeseasesByPosition(List<Desease> list) {
        // LinkedHashMap keeps positions in first-seen order. For example, head, leg, head yields
        // [[head, head], [leg]].
        Map<String, List<Desease>> groups = new LinkedHashMap<String, List<Desease>>();
        for (Desease desease : list) {
            // Diseases with no position are left out of every group.
            if (desease.position == null)
                continue;
            if (!groups.containsKey(desease.position))
                groups.put(desease.position, new ArrayList<Desease>());
            groups.get(desease.position).add(desease);
        }
        List<DeseasePosition> positions = new ArrayList<DeseasePosition>();
        for (String name : groups.keySet()) {
            DeseasePosition position = new DeseasePosition();
            position.position_name = name;
            positions.add(position);
        }
        // Replaced on every call, so index i here names the group at index i of the returned list.
        deseasePositions = positions;
        return new ArrayList<List<Desease>>(groups.values());
    }
}

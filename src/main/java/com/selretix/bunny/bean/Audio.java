/*
 * Audio track identified by id, together with its list of timed cues.
 */
package com.selretix.bunny.bean;

import java.util.List;

public class Audio {
    public String id;
    public List<Cues> cues;
}

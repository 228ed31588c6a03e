package com.veldatia.model;

/**
 * A local change not yet uploaded: exec_type "update" or "delete" of the record local_id of
 * model_name ("eating", "activity", "weight").
 */
public class RecordLog {

    public int id;
    public String user_key;
    public String model_name;
    public int local_id;
    public int remote_id;
    public String exec_type;
    public String updated_at;

    public RecordLog(int id, String user_key, String model_name, int local_id, int remote_id,
                     String exec_type, String updated_at) {
        this.id = id;
        this.user_key = user_key;
        this.model_name = model_name;
        this.local_id = local_id;
        this.remote_id = remote_id;
        this.exec_type = exec_type;
        this.updated_at = updated_at;
    }
}

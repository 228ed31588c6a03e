// Stand-in for the old Qiniu SDK's PutExtra: CRC check switch and the custom "x:" parameters of an upload.
package com.qiniu.io;

import java.util.HashMap;
import java.util.Map;

public class PutExtra {
    public int checkCrc;
    public Map<String, String> params = new HashMap<>();
}

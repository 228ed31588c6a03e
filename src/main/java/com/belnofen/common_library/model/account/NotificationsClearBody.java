package com.belnofen.common_library.model.account;

import java.util.List;

public class NotificationsClearBody {
    public List<Object> notification_types;
}

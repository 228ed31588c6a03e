package com.veldatia.period.http;

import java.util.List;

/**
 * The periods service's error answer: {"errors": [{"code": ..., "message": ...}]}.
 */
public class ApiError {

    private List<ErrorResponse> errors;

    public List<ErrorResponse> getErrors() {
        return errors;
    }

    public static class ErrorResponse {
        public int code;
        public String message;
    }
}

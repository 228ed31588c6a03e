package com.belnofen.common_library.model;

public class ResponseContainer {

}

package com.belnofen.common_library.model.health;

public class MessageRecode {

}

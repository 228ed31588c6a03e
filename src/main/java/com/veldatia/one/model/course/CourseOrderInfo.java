/*
 * Holds the created order (id, pay type) and its payment (url, status); both are inner non-static
 * classes, so creating one directly needs an enclosing instance.
 */
package com.veldatia.one.model.course;

public class CourseOrderInfo {

    public Order order;
    public Payment payment;

    public class Order {

        public int id;
        public String pay_type;


    }

    public class Payment {

        public String url;
        public int status;
    }
}

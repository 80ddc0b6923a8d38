/*
 * Value object for one customer save, carrying an id, the triggering operation and the customer
 * data; Lombok generates accessors, equality and a builder.
 */
package com.valsalin.cus.service.business.event;

import com.valsalin.cus.service.business.event.enums.SaveCustomerEventSource;
import com.valsalin.cus.vo.CustomerVOInfoWrapper;
import lombok.Builder;
import lombok.Data;

/**
 * 保存客户事件.
 */
@Data
@Builder
public class SaveCustomerEvent {

  private String eventId;
  private SaveCustomerEventSource eventSource;
  private CustomerVOInfoWrapper customerInfo;
}

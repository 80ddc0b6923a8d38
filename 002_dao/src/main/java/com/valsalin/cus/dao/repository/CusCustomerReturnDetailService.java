/*
 * Customer return-detail data access: ids looked up by a list of purpose-type strings, and record
 * ids for one customer returned as a single String.
 */
package com.valsalin.cus.dao.repository;

import com.baomidou.mybatisplus.extension.service.IService;
import com.valsalin.cus.model.entity.customer.CusCustomerReturnDetail;

import java.util.List;

public interface CusCustomerReturnDetailService extends IService<CusCustomerReturnDetail> {

    List<Long> selectByPurposeType(List<String> list);

    String selectRecordIdsByCustomerIds(Long customerId);
}

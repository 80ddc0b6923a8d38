/*
 * Maintains customers' invoice records: it turns DTOs into CusCustomerInvoice entities, normalises
 * their fields and persists them through CusCustomerInvoiceRepositoryService, and it also
 * validates input and runs queries. Every write path trims the title and passes company titles
 * through StringUtil.toDBC. It then derives the receiver phone fields in encryption and settles
 * the default flag before calling the repository. When a new or updated invoice is marked default,
 * the caller passes in the customer's other invoices; changeInvoiceDefault flips them to
 * non-default in place, and they are saved together with the target record. Updates compare the
 * stored row with the new values and publish an MQ message only when an invoice field changed.
 */
package com.valsalin.cus.service.business.customer;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.text.CharSequenceUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.valsalin.cus.dao.repository.CusCustomerInvoiceRepositoryService;
import com.valsalin.cus.dao.repository.CusCustomerRepositoryService;
import com.valsalin.cus.dao.repository.utils.BeanConvertUtil;
import com.valsalin.cus.model.dto.customer.CustomerInvoiceDTO;
import com.valsalin.cus.model.dto.customer.CustomerPageDTO;
import com.valsalin.cus.model.entity.customer.CusCustomer;
import com.valsalin.cus.model.entity.customer.CusCustomerInvoice;
import com.valsalin.cus.service.business.adapter.sc.ScAdapter;
import com.valsalin.cus.service.business.config.CusPropertyConfig;
import com.valsalin.cus.service.business.constant.CustomerInvoiceTypeConstant;
import com.valsalin.cus.service.business.constant.CustomerTypeConstant;
import com.valsalin.cus.service.business.constant.YesOrNoConstant;
import com.valsalin.cus.service.business.enums.CustomerInfoTypeEnum;
import com.valsalin.cus.service.business.enums.CustomerTypeEnum;
import com.valsalin.cus.service.business.enums.InnerLogTypeEnum;
import com.valsalin.cus.service.business.enums.InvoiceTitleDefaultRuleEnum;
import com.valsalin.cus.service.business.utils.ParameterColumnHandler;
import com.valsalin.cus.service.business.utils.StringUtil;
import com.valsalin.cus.vo.CustomerInvoiceVO;
import com.valsalin.framework.bizlog.annotation.BizDelLogExecute;
import com.valsalin.framework.bizlog.entity.InnerLog;
import com.valsalin.framework.business.service.BaseDaoInitialService;
import com.valsalin.framework.mq.exception.SendMqException;
import com.valsalin.framework.mq.util.MqProducerHelper;
import com.valsalin.framework.sequence.IdSequenceGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class CusCustomerInvoiceBiz {

	private static final Logger log = LoggerFactory.getLogger(CusCustomerInvoiceBiz.class);

	private final CusCustomerRepositoryService cusCustomerRepositoryService;

	private final CusCustomerInvoiceRepositoryService cusCustomerInvoiceRepositoryService;

	/**
	 * Supplies the primary key for new invoices, keyed by the entity's table-style name.
	 */
	private final IdSequenceGenerator idSequence;

	/**
	 * Fills the audit/system columns on an entity before insert or update.
	 */
	private final BaseDaoInitialService baseDaoInitialService;

	private final CusPropertyConfig propertyConfig;

	private final MqProducerHelper mqProducerHelper;

	/**
	 * Used after deletions to rebuild downstream user data for the affected customers.
	 */
	private final ScAdapter scAdapter;


	/**
	 * 新增
	 *
	 * @param customerInvoiceDTO
	 */
	public Long saveCustomerInvoice(CustomerInvoiceDTO customerInvoiceDTO, List<CusCustomerInvoice> cusCustomerInvoiceList) {
		// Precondition: the DTO has passed checkInvoice, because getInvoiceTitle().trim() below
		// throws on a null title.
		CusCustomerInvoice cusCustomerInvoice = new CusCustomerInvoice();
		BeanConvertUtil.copyProperties(customerInvoiceDTO, cusCustomerInvoice);
		baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerInvoice);
		// The sequence key is the class name in underline case, so "CusCustomerInvoice" becomes
		// "cus_customer_invoice".
		cusCustomerInvoice.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(cusCustomerInvoice.getClass().getSimpleName())));
		// 去掉前后的空格
		cusCustomerInvoice.setInvoiceTitle(customerInvoiceDTO.getInvoiceTitle().trim());
		// 发票抬头为企业时需转化全角
		if (ObjectUtil.equals(cusCustomerInvoice.getInvoiceTitleType(), CustomerTypeEnum.COMPANY.getCode())) {
			cusCustomerInvoice.setInvoiceTitle(StringUtil.toDBC(cusCustomerInvoice.getInvoiceTitle()));
		}
		//加密
		encryption(cusCustomerInvoice);
		// The siblings in cusCustomerInvoiceList are flipped to non-default before the repository
		// call, so they are saved in their new state in the same call as the new record.
		boolean isDefault = false;
		if (YesOrNoConstant.YES.equals(customerInvoiceDTO.getIsDefault())) {
			isDefault = true;
			this.changeInvoiceDefault(cusCustomerInvoiceList);
		}
		if (ObjectUtil.equals(YesOrNoConstant.YES, customerInvoiceDTO.getIsDefault())) {
			InnerLog.addLog(customerInvoiceDTO.getCusCustomerId(), "新增并变更了默认发票信息", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户发票信息新增");
		} else {
			InnerLog.addLog(customerInvoiceDTO.getCusCustomerId(), "新增", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "客户发票信息新增");
		}
		// Passes the entity, the already-modified siblings and the default flag together to the
		// repository.
		cusCustomerInvoiceRepositoryService.saveCustomerInvoice(cusCustomerInvoiceList, cusCustomerInvoice, isDefault);
		return cusCustomerInvoice.getId();
	}

	/**
	 * 更新
	 *
	 * @param customerInvoiceDTO
	 */
	public Long updateCustomerInvoice(CustomerInvoiceDTO customerInvoiceDTO, List<CusCustomerInvoice> cusCustomerInvoiceList) {
		// Runs the same normalisation as saveCustomerInvoice. The stored row is read before the
		// write, so the change check compares the old values with the new ones.
		CusCustomerInvoice cusCustomerInvoice = new CusCustomerInvoice();
		BeanConvertUtil.copyProperties(customerInvoiceDTO, cusCustomerInvoice);
		baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerInvoice);
		// 去掉前后的空格
		cusCustomerInvoice.setInvoiceTitle(customerInvoiceDTO.getInvoiceTitle().trim());
		// 发票抬头为企业时需转化全角
		if (ObjectUtil.equals(cusCustomerInvoice.getInvoiceTitleType(), CustomerTypeEnum.COMPANY.getCode())) {
			cusCustomerInvoice.setInvoiceTitle(StringUtil.toDBC(cusCustomerInvoice.getInvoiceTitle()));
		}
		// 加密
		encryption(cusCustomerInvoice);
		boolean isDefault = false;
		if (YesOrNoConstant.YES.equals(customerInvoiceDTO.getIsDefault())) {
			isDefault = true;
			this.changeInvoiceDefault(cusCustomerInvoiceList);
		}
		// Must run before updateCustomerInvoice; read afterwards, it would match the new values
		// and no message would ever be sent.
		CusCustomerInvoice oldInvoice = cusCustomerInvoiceRepositoryService.getById(cusCustomerInvoice.getId());
		InnerLog.addLog(cusCustomerInvoice.getCusCustomerId(), "发票信息更新", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "发票信息更新");
		cusCustomerInvoiceRepositoryService.updateCustomerInvoice(cusCustomerInvoiceList, cusCustomerInvoice, isDefault);
		// 发票信息有变化时，才发送同步mq
		if (this.checkDifference(oldInvoice, cusCustomerInvoice)) {
			sendInvoiceChangeMessage(Collections.singletonList(cusCustomerInvoice));
		}
		return cusCustomerInvoice.getId();
	}

	/**
	 * 将已有的默认发票，变更为非默认发票
	 *
	 * @param cusCustomerInvoiceList
	 */
	public void changeInvoiceDefault(List<CusCustomerInvoice> cusCustomerInvoiceList) {
		// Mutates the caller's entities in place and writes nothing itself; the caller must pass
		// the same list on to the repository for the change to be stored.
		cusCustomerInvoiceList.forEach(cusCustomerInvoice -> {
			cusCustomerInvoice.setIsDefault(YesOrNoConstant.NO);
			baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerInvoice);
			// 加密
			encryption(cusCustomerInvoice);
		});
	}

	/**
	 * 把默认发票取消并，把当前发票设为默认发票
	 *
	 * @param cusCustomerInvoiceList
	 * @param customerInvoiceDTO
	 */
	public void updateInvoiceDefault(List<CusCustomerInvoice> cusCustomerInvoiceList, CustomerInvoiceDTO customerInvoiceDTO) {
		if (CollUtil.isNotEmpty(cusCustomerInvoiceList)) {
			// 将已有的发票，变成非默认的发票
			this.changeInvoiceDefault(cusCustomerInvoiceList);
		}
		// Builds a sparse entity holding only the id and the default flag, so the other columns
		// are not filled by this method.
		CusCustomerInvoice cusCustomerInvoice = new CusCustomerInvoice();
		cusCustomerInvoice.setId(customerInvoiceDTO.getId());
		cusCustomerInvoice.setIsDefault(YesOrNoConstant.YES);
		// The list is passed even when empty; the true flag tells the repository this record is
		// the new default.
		cusCustomerInvoiceRepositoryService.updateCustomerInvoice(cusCustomerInvoiceList, cusCustomerInvoice, true);
	}


	/**
	 * 根据ID获取客户票据信息
	 *
	 * @param id
	 * @return
	 */
	public CusCustomerInvoice getByIdNeedDecryption(Long id) {
		return cusCustomerInvoiceRepositoryService.getById(id);
	}

	public CusCustomerInvoice getByIdNotNeedDecryption(Long id) {
		return cusCustomerInvoiceRepositoryService.getById(id);
	}

	public List<CusCustomerInvoice> getByIdsNotNeedDecryption(List<Long> id) {
		return cusCustomerInvoiceRepositoryService.queryByCusIds(id);
	}

	/**
	 * 删除发票
	 *
	 * @param ids
	 */
	@BizDelLogExecute(baseDoClass = CusCustomerInvoice.class)
	public void removeByIds(List<Long> ids) {
		// Both the input and the loaded rows must be non-empty; otherwise Assert throws before
		// anything is deleted.
		Assert.notEmpty(ids, "发票id不允许为空");
		// Rows are loaded before deletion because their customer IDs cannot be read once they are
		// removed.
		List<CusCustomerInvoice> cusCustomerInvoices = cusCustomerInvoiceRepositoryService.listByIds(ids);
		Assert.notEmpty(cusCustomerInvoices, "当前发票不存在");
		cusCustomerInvoiceRepositoryService.removeByIds(ids);
		// The set collapses duplicates. For example, three invoices belonging to customers 7, 7
		// and 9 produce two log entries and a two-customer refresh.
		Set<Long> customerIds = cusCustomerInvoices.stream().map(CusCustomerInvoice::getCusCustomerId).collect(Collectors.toSet());
		for (Long customerId : customerIds) {
			InnerLog.addLog(customerId, "客户发票信息--删除", InnerLogTypeEnum.CUS_CUSTOMER.getCode(), null, "删除");
		}
		// The affected customers are reloaded and handed to the adapter so downstream user data
		// reflects the deletion.
		List<CusCustomer> customers = cusCustomerRepositoryService.listByIds(customerIds);
		scAdapter.assemblyMiniUserDTOAfterUpdateCustomerInfo(customers);

	}


	/**
	 * 查询客户票据信息
	 *
	 * @param cusCustomerId
	 * @return
	 */
	public List<CusCustomerInvoice> queryByCusId(Long cusCustomerId) {
		return cusCustomerInvoiceRepositoryService.queryByCusId(cusCustomerId);
	}

	/**
	 * 查询客户票据信息
	 *
	 * @param customerInvoiceDTO
	 * @return
	 */
	public List<CustomerInvoiceVO> queryVOSByCusId(CustomerInvoiceDTO customerInvoiceDTO) {
		List<CusCustomerInvoice> cusCustomerInvoices = cusCustomerInvoiceRepositoryService.queryByParam(customerInvoiceDTO);
		if (CollUtil.isNotEmpty(cusCustomerInvoices)) {
			// The VOs keep the full taxpayer number and email; the masked values are added in
			// separate *Sensitive fields.
			List<CustomerInvoiceVO> customerInvoiceVOS = BeanUtil.copyToList(cusCustomerInvoices, CustomerInvoiceVO.class);
			for (CustomerInvoiceVO customerInvoiceVO : customerInvoiceVOS) {
				if (StringUtils.isNotBlank(customerInvoiceVO.getTaxpayerIdentificationNo())) {
					// The mask comes from StringUtil.desensitized with the arguments 2, 4 and "*".
					// Blank values are skipped and leave the sensitive field unset.
					customerInvoiceVO.setTaxpayerIdentificationNoSensitive(StringUtil.desensitized(customerInvoiceVO.getTaxpayerIdentificationNo(), 2, 4, "*"));
				}
				if (StringUtils.isNotBlank(customerInvoiceVO.getEmail())) {
					customerInvoiceVO.setEmailSensitive(StringUtil.emailEncrypt(customerInvoiceVO.getEmail()));
				}
			}
			return customerInvoiceVOS;
		}
		// Returns the shared immutable empty list, so callers must not add to it.
		return Collections.emptyList();
	}


	/**
	 * 组装客户票据信息
	 *
	 * @param customerId
	 * @param customerInvoiceDTOList
	 * @param companyName
	 * @param customerType
	 * @return
	 */
	public List<CusCustomerInvoice> assembleCusCustomerInvoices(Long customerId, List<CustomerInvoiceDTO> customerInvoiceDTOList, String companyName, Integer customerType) {
		// Builds entities for a batch save without persisting them; an empty or null input yields
		// an empty mutable list.
		List<CusCustomerInvoice> cusCustomerInvoiceList = new ArrayList<>();
		if (CollUtil.isNotEmpty(customerInvoiceDTOList)) {
			for (CustomerInvoiceDTO customerInvoiceDTO : customerInvoiceDTOList) {
				CusCustomerInvoice cusCustomerInvoice = new CusCustomerInvoice();
				BeanConvertUtil.copyProperties(customerInvoiceDTO, cusCustomerInvoice);
				// A DTO without an id is treated as new and gets insert audit values and a fresh
				// sequence id; one with an id gets update audit values and keeps its id.
				if (ObjectUtil.isNull(customerInvoiceDTO.getId())) {
					baseDaoInitialService.initialInsertBaseDaoSystemValue(cusCustomerInvoice);
					cusCustomerInvoice.setId(idSequence.generateId(CharSequenceUtil.toUnderlineCase(cusCustomerInvoice.getClass().getSimpleName())));
				} else {
					baseDaoInitialService.initialUpdateBaseDaoSystemValue(cusCustomerInvoice);
				}
				if (ObjectUtil.equals(customerType, CustomerTypeConstant.COMPANY)) {
					//企业时，设置默认发票信息
					cusCustomerInvoice.setInvoiceTitle(companyName);
				}
				// Every entity is bound to the given customer, whatever customer id the DTO
				// carried.
				cusCustomerInvoice.setCusCustomerId(customerId);

				// 去掉前后的空格
				cusCustomerInvoice.setInvoiceTitle(customerInvoiceDTO.getInvoiceTitle().trim());
				// 发票抬头为企业时需转化全角
				if (ObjectUtil.equals(cusCustomerInvoice.getInvoiceTitleType(), CustomerTypeEnum.COMPANY.getCode())) {
					cusCustomerInvoice.setInvoiceTitle(StringUtil.toDBC(cusCustomerInvoice.getInvoiceTitle()));
				}
				// 加密
				encryption(cusCustomerInvoice);
				// The entity has already passed through encryption here, so the receiver phone
				// fields are filled for the caller's save.
				cusCustomerInvoiceList.add(cusCustomerInvoice);
			}
		}
		return cusCustomerInvoiceList;
	}


	/**
	 * 根据 param 获取客户开票信息
	 *
	 * @param customerInvoiceDTO param
	 * @return result
	 */
	public CusCustomerInvoice getByCusId(CustomerInvoiceDTO customerInvoiceDTO) {
		return cusCustomerInvoiceRepositoryService.getByCusId(customerInvoiceDTO);
	}

	public List<CusCustomerInvoice> getByCusIds(List<Long> customerIds) {

		// When customerIds is null or empty no customer matches, so no invoice is returned.
		if (CollUtil.isEmpty(customerIds)) {
			return new ArrayList<>();
		}
		return cusCustomerInvoiceRepositoryService.list(new QueryWrapper<CusCustomerInvoice>().lambda()
				.in(CollUtil.isNotEmpty(customerIds), CusCustomerInvoice::getCusCustomerId, customerIds));
	}

	public List<CusCustomerInvoice> queryByIdList(List<Long> idList) {

		return cusCustomerInvoiceRepositoryService.listByIds(idList);
	}


	/**
	 * 根据 param 获取客户开票信息
	 *
	 * @param customerInvoiceDTO param
	 * @return result
	 */
	public CusCustomerInvoice getById(CustomerInvoiceDTO customerInvoiceDTO) {
		return cusCustomerInvoiceRepositoryService.getById(customerInvoiceDTO);
	}

	public List<CustomerInvoiceVO> getByCondition(CustomerInvoiceDTO customerInvoiceDTO) {
		List<CusCustomerInvoice> cusCustomerInvoices = cusCustomerInvoiceRepositoryService.getByCondition(customerInvoiceDTO);
		return BeanConvertUtil.convertList(cusCustomerInvoices, CustomerInvoiceVO.class);
	}

	public List<CustomerInvoiceVO> queryByCustomerIdInvoiceTitle(CustomerInvoiceDTO dto) {
		// The title rule applies only when isRule equals 1; any other value queries with the title
		// the caller supplied.
		if (ObjectUtil.equals(dto.getIsRule(), 1)) {
			// Reads the customer's invoice-title rule. Depending on it, the DTO's title is
			// overwritten with the customer name or the payer name, and any other rule leaves it
			// as it is. The DTO is mutated, so callers see the replaced title.
			CusCustomer customerDTO = cusCustomerRepositoryService.getById(dto.getCusCustomerId());
			if (StringUtils.equals(customerDTO.getInvoiceTitleDefaultRule(), InvoiceTitleDefaultRuleEnum.CUSTOMER_NAME.getCode())) {
				dto.setInvoiceTitle(dto.getCustomerName());
			} else if (StringUtils.equals(customerDTO.getInvoiceTitleDefaultRule(), InvoiceTitleDefaultRuleEnum.PAYER_NAME.getCode())) {
				dto.setInvoiceTitle(dto.getPayerName());
			}
		}
		List<CusCustomerInvoice> cusCustomerInvoices = cusCustomerInvoiceRepositoryService.queryByCustomerIdInvoiceTitle(dto);
		return BeanConvertUtil.convertList(cusCustomerInvoices, CustomerInvoiceVO.class);

	}

	/**
	 * 根据客户Id获取客户开票信息，过滤掉不满足条件的开票信息
	 *
	 * @param dto param
	 * @return result
	 */
	public List<CusCustomerInvoice> queryByInvoiceType(CustomerInvoiceDTO dto) {
		// Returns an empty list when the invoice type, title and title type are all absent, so no
		// query runs without at least one of these filters.
		if (ObjectUtil.isNull(dto.getInvoiceType()) && StringUtils.isBlank(dto.getInvoiceTitle()) && ObjectUtil.isNull(dto.getInvoiceTitleType())) {
			return Collections.emptyList();
		}
		// Applies ParameterColumnHandler to the invoiceTitle field of the DTO before the
		// repository query.
		ParameterColumnHandler.convertParameter(dto, Collections.singletonList("invoiceTitle"));
		return cusCustomerInvoiceRepositoryService.queryByInvoiceType(dto);
	}

	/**
	 * 判断是否有差异
	 *
	 * @param oldInvoice 旧发票信息
	 * @param newInvoice 新发票信息
	 * @return
	 */
	public boolean checkDifference(CusCustomerInvoice oldInvoice, CusCustomerInvoice newInvoice) {
		// b is true only when all twelve compared fields match; the method returns its negation,
		// so true means at least one field differs. Default flag, customer and audit columns are
		// not compared, so changing only the default sends no message.
		boolean b = ObjectUtil.equals(oldInvoice.getInvoiceType(), newInvoice.getInvoiceType()) &&
				ObjectUtil.equals(oldInvoice.getInvoiceTitleType(), newInvoice.getInvoiceTitleType()) &&
				StringUtils.equals(oldInvoice.getInvoiceTitle(), newInvoice.getInvoiceTitle()) &&
				StringUtils.equals(oldInvoice.getTaxpayerIdentificationNo(), newInvoice.getTaxpayerIdentificationNo()) &&
				StringUtils.equals(oldInvoice.getBank(), newInvoice.getBank()) &&
				StringUtils.equals(oldInvoice.getBankAccount(), newInvoice.getBankAccount()) &&
				StringUtils.equals(oldInvoice.getInvoicePhone(), newInvoice.getInvoicePhone()) &&
				StringUtils.equals(oldInvoice.getInvoiceAddress(), newInvoice.getInvoiceAddress()) &&
				StringUtils.equals(oldInvoice.getEmail(), newInvoice.getEmail()) &&
				StringUtils.equals(oldInvoice.getReceiverName(), newInvoice.getReceiverName()) &&
				StringUtils.equals(oldInvoice.getReceiverPhone(), newInvoice.getReceiverPhone()) &&
				StringUtils.equals(oldInvoice.getReceiverAddress(), newInvoice.getReceiverAddress());
		if (b) {
			return false;
		}
		return true;
	}

	/**
	 * 加密
	 *
	 * @param cusCustomerInvoice
	 */
	private void encryption(CusCustomerInvoice cusCustomerInvoice) {
		//加密
		if (StringUtils.isNotBlank(cusCustomerInvoice.getReceiverPhone())) {
			// 密文
			cusCustomerInvoice.setReceiverTominPhone(StringUtil.phoneEncrypt(cusCustomerInvoice.getReceiverPhone()));
			// 十六进制编码
			cusCustomerInvoice.setReceiverHashPhone(StringUtil.bytesToHexString(cusCustomerInvoice.getReceiverPhone().getBytes()));
		}
	}

	/**
	 * 根据客户分页查询条件查询ID列表
	 *
	 * @param customerPageDTO
	 * @return
	 */
	public List<Long> queryIdsByCustomerPage(CustomerPageDTO customerPageDTO) {
		// Delegates to the repository, which resolves the customer page conditions into invoice
		// IDs.
		return cusCustomerInvoiceRepositoryService.queryIdsByCustomerPage(customerPageDTO);
	}


	/**
	 * Wraps the list under the key "cusCustomerInvoices" and sends it with the configured topic
	 * and invoice-change tag. An empty or null list sends nothing.
	 */
	public void sendInvoiceChangeMessage(List<CusCustomerInvoice> cusCustomerInvoices) {
		try {
			if (CollUtil.isNotEmpty(cusCustomerInvoices)) {
				Map<String, Object> map = new HashMap<>();
				map.put("cusCustomerInvoices", cusCustomerInvoices);
				// fastjson converts the map into a JSONObject, which is logged and then sent as
				// the message body.
				JSONObject invoiceChangeMessage = (JSONObject) JSON.toJSON(map);
				log.info("发票信息修改,发送消息:" + invoiceChangeMessage);
				String messageId = mqProducerHelper.sendMessage(invoiceChangeMessage, propertyConfig.getTopic(), propertyConfig.getCusInvoiceInfoChangeTag());
				log.info("发票信息修改,发送消息成功:topic: {}, tag: {}, messageId: {}", propertyConfig.getTopic(), propertyConfig.getCusInvoiceInfoChangeTag(), messageId);
			}
		} catch (SendMqException e) {
			// Only SendMqException is caught and logged at info level, so a failed send does not
			// undo the database update already made; other exceptions propagate.
			log.info("发票信息修改,发送消息失败:" + e.getMessage());
		}
	}



	/**
	 * 客户发票信息保存校验[数据集]
	 *
	 * @param customerInvoiceDTOList
	 */
	public void checkCustomerInvoiceParams(List<CustomerInvoiceDTO> customerInvoiceDTOList) {

		// 只有一个默认发票信息
		long isDefaultCount = customerInvoiceDTOList.stream()
				.filter(cusCustomerInvoiceDTO -> YesOrNoConstant.YES.equals(cusCustomerInvoiceDTO.getIsDefault()))
				.count();
		// Allows zero or one default; two DTOs with isDefault YES fail here before any field
		// checks.
		Assert.isTrue(isDefaultCount <= 1, "最多只有一个默认发票");
		//必填性校验
		customerInvoiceDTOList.forEach(this::checkInvoice);
		// 发票类型 + 发票抬头类型 + 发票抬头 同一个只能存在一个
		TreeSet<CustomerInvoiceDTO> invoiceDTOSet = new TreeSet<>(
				Comparator.comparing(CustomerInvoiceDTO::getInvoiceTitle)
						.thenComparing(CustomerInvoiceDTO::getInvoiceType)
						.thenComparing(CustomerInvoiceDTO::getInvoiceTitleType)
		);
		// The TreeSet treats two DTOs as equal when title, invoice type and title type all match,
		// so duplicates collapse. For example, two DTOs with title "A", type 1 and title type 2
		// give a set of size 1 against a list of 2, and the assertion fails. The comparator throws
		// on null keys, which is why checkInvoice runs over every DTO first and rejects null
		// values for these three fields.
		invoiceDTOSet.addAll(customerInvoiceDTOList);
		Assert.isTrue(customerInvoiceDTOList.size() == invoiceDTOSet.size(), "同一发票种类、同一发票类型，发票抬头需不能重复");

	}

	/**
	 * 客户发票信息保存校验[单条]
	 *
	 * @param customerInvoiceDTO
	 */
	public void checkCustomerInvoiceParams(CustomerInvoiceDTO customerInvoiceDTO) {
		// The single-record check also requires the referenced customer to exist, which the list
		// variant does not check.
		CusCustomer cusCustomer = cusCustomerRepositoryService.getById(customerInvoiceDTO.getCusCustomerId());
		Assert.notNull(cusCustomer, "当前客户不存在");

		this.checkInvoice(customerInvoiceDTO);
	}

	/**
	 * The format checks run first and skip blank values; the required-field checks below then
	 * reject a blank email, title, type or title type. For example, a null email passes the regex
	 * step and fails at "发票信息缺少电子邮箱！".
	 */
	public void checkInvoice(CustomerInvoiceDTO customerInvoiceDTO) {

		// 下列参数需可为空，在提示信息校验，否则下方将抛出空指针异常
		if (StringUtils.isNotBlank(customerInvoiceDTO.getReceiverPhone())) {
			// 验证电话号码是否符合格式[])
			Pattern phoneCompile = Pattern.compile("^([1][0-9][0-9]{9})|(\\d{3}-\\d{8}(-\\d{1,4})?)|(\\d{4}-\\d{7,8}(-\\d{1,4})?)|(^(400)-(\\d{3})-(\\d{4})(.)(\\d{1,4})$)|(^(400)-(\\d{3})-(\\d{4}$))$");
			// The phone pattern accepts an 11-digit number starting with 1, area-code numbers like
			// 010-12345678 or 0571-1234567 with an optional 1–4 digit extension, and 400-xxx-xxxx
			// numbers with or without a trailing extension.
			Assert.isTrue(phoneCompile.matcher(customerInvoiceDTO.getReceiverPhone()).matches(), "发票信息收票人手机号格式错误！");
		}

		if (StringUtils.isNotBlank(customerInvoiceDTO.getInvoicePhone())) {
			// 验证电话号码是否符合格式[])
			Pattern phoneCompile = Pattern.compile("^([1][0-9][0-9]{9})|(\\d{3}-\\d{8}(-\\d{1,4})?)|(\\d{4}-\\d{7,8}(-\\d{1,4})?)|(^(400)-(\\d{3})-(\\d{4})(.)(\\d{1,4})$)|(^(400)-(\\d{3})-(\\d{4}$))$");
			Assert.isTrue(phoneCompile.matcher(customerInvoiceDTO.getInvoicePhone()).matches(), "发票信息发票电话格式错误！");
		}

		if (StringUtils.isNotBlank(customerInvoiceDTO.getEmail())) {
			//验证电子邮箱
			Pattern compile = Pattern.compile("^[a-z0-9A-Z]([-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
			// The local part must start and end with a letter or digit, and single '-', '_', '.'
			// or '|' characters may separate runs. The domain labels must end in a top-level part
			// of at least two letters.
			Assert.isTrue(compile.matcher(customerInvoiceDTO.getEmail()).matches(), "发票信息电子邮箱格式错误！");
		}

		//校验发票信息
		Assert.notNull(customerInvoiceDTO.getInvoiceType(), "请选择发票类型！");
		Assert.notBlank(customerInvoiceDTO.getEmail(), "发票信息缺少电子邮箱！");
		Assert.notBlank(customerInvoiceDTO.getInvoiceTitle(), "发票信息缺少发票抬头！");
		Assert.notNull(customerInvoiceDTO.getInvoiceTitleType(), "请选择发票抬头类型！");
		// The title type is unboxed here; the notNull assertion above guarantees a value, and the
		// enum's PERSON code is parsed from its string form.
		if (customerInvoiceDTO.getInvoiceTitleType() == Integer.parseInt(CustomerInfoTypeEnum.PERSON.getCode())) {
			//个人-抬头不能大于5字
			Assert.isTrue(customerInvoiceDTO.getInvoiceTitle().length() <= 5, "发票抬头类型为个人时，发票抬头不可以超过5个字");
			//个人-发票类型只能选择电子增值税普通发票
			Assert.isTrue(customerInvoiceDTO.getInvoiceType().equals(CustomerInvoiceTypeConstant.ELECTRONIC_VAT_ORDINARY_INVOICE), "客户类型为“个人”时只能电子增值税普通发票！");
		} else {
			// Only the VAT special invoice type requires phone, address, bank and account; other
			// types for non-personal titles need just the tax number and the length limit.
			if (CustomerInvoiceTypeConstant.VAT_SPECIAL_INVOICE.equals(customerInvoiceDTO.getInvoiceType())) {
				// 增值税专票,需要提交以下信息
				Assert.notBlank(customerInvoiceDTO.getInvoicePhone(), "请输入发票电话！");
				Assert.notBlank(customerInvoiceDTO.getInvoiceAddress(), "请输入发票地址！");
				Assert.notBlank(customerInvoiceDTO.getBank(), "请输入开户行！");
				Assert.notBlank(customerInvoiceDTO.getBankAccount(), "请输入银行账号！");

			}
			//类型为企业和其他组织时，发票抬头不可以超过50个字
			Assert.isTrue(customerInvoiceDTO.getInvoiceTitle().length() <= 50, "发票抬头类型为企业时，发票抬头不可以超过50个字");
			Assert.notBlank(customerInvoiceDTO.getTaxpayerIdentificationNo(), "请输入纳税人识别号！");
		}

	}
}

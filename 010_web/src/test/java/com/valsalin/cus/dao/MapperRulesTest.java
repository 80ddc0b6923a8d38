/*
 * Runs repository queries straight against the database in a full Spring Boot context. Helpers
 * build rows with random ids, a delete flag and a chosen creation time before saving them, so rows
 * from separate runs keep apart. Each test seeds rows with chosen kinds, roles, statuses and
 * delete flags, then checks that a page query, its total and its tab counts agree under one filter
 * object. The tests also check that joined queries return one row per master row and ignore
 * soft-deleted rows.
 */
package com.valsalin.cus.dao;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valsalin.cus.dao.repository.*;
import com.valsalin.cus.model.dto.customer.*;
import com.valsalin.cus.model.dto.customer.certification.CusCertificationInfoResultDTO;
import com.valsalin.cus.model.entity.customer.*;
import com.valsalin.cus.vo.CusCustomerBlacklistVO;
import com.valsalin.cus.vo.CustomerBlacklistCountVO;
import com.valsalin.cus.vo.CustomerCountVO;
import com.valsalin.cus.vo.CustomerSalesmanCountVO;
import com.valsalin.cus.vo.CustomerSalesmanPageResultVO;
import com.valsalin.framework.model.BaseDo;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import java.util.*;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Rules the mapper XML carries: a page and its count/tab counts apply the same filters, soft-deleted rows
 * never come back, and a joined query yields one row per master row.
 */
@SpringBootTest
class MapperRulesTest {

    @Autowired CusCustomerRepositoryService customers;
    @Autowired CusCustomerBlacklistService blacklists;
    @Autowired CusCustomerSalesmanService salesmen;
    @Autowired CusCertificationInfoService certifications;
    @Autowired CusCertificationInfoCustomerService certificationCustomers;
    @Autowired CusCustomerSubjectCertificationService subjectCertifications;
    @Autowired CusCustomerSubjectContractService contracts;

    /**
     * Random ids in [2^40, 2^50) make collisions between runs unlikely while staying well inside
     * the long range.
     */
    static long id() {
        return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50);
    }

    /**
     * Sets the id, the delete flag (1 marks a soft-deleted row in these tests) and a create time
     * minutesAgo minutes back, for example 30 gives now minus 1,800,000 ms. Update time copies the
     * create time, and the same object is returned for chaining.
     */
    static <T extends BaseDo> T base(T row, int deleted, long minutesAgo) {
        row.setId(id());
        row.setIsDelete(deleted);
        row.setCreateTime(new Date(System.currentTimeMillis() - minutesAgo * 60_000));
        row.setUpdateTime(row.getCreateTime());
        return row;
    }

    /**
     * Saves a customer whose name equals its code, so rows can be matched by code alone.
     */
    CusCustomer customer(String code, String kind, String role, int deleted) {
        CusCustomer c = base(new CusCustomer(), deleted, 0);
        c.setCustomerCode(code);
        c.setCustomerName(code);
        c.setCustomerKind(kind);
        c.setCustomerRole(role);
        customers.save(c);
        return c;
    }

    /**
     * Saves a type-1 salesman with a random master-data salesman id; pid is the id of the salesman
     * row it replaces, or null.
     */
    CusCustomerSalesman salesman(Long customerId, Long pid, String name, String activate, String approval, int deleted) {
        CusCustomerSalesman s = base(new CusCustomerSalesman(), deleted, 0);
        s.setCusCustomerId(customerId);
        s.setPid(pid);
        s.setMdmSalesmanId(id());
        s.setMdmSalesmanName(name);
        s.setType("1");
        s.setActivateStatus(activate);
        s.setApprovalStatus(approval);
        salesmen.save(s);
        return s;
    }

    @Test
    void customerPageTotalAndRoleCountsApplyTheSameFilters() {
        // One random prefix for five codes; A, B and C are the live kind-1 rows the default filter
        // should return.
        String p = "MAP" + id();
        CusCustomer a = customer(p + "A", "1", "1", 0);
        customer(p + "B", "1", "1", 0);
        customer(p + "C", "1", "2", 0);
        customer(p + "D", "2", "1", 0);   // other kind: left out by the default kind "1"
        customer(p + "E", "1", "1", 1);   // soft-deleted
        salesman(a.getId(), null, "s1", "2", "4", 0);
        salesman(a.getId(), null, "s2", "2", "4", 0);

        // partial code, intersection (LIKE) mode, paged by 2
        CustomerPageDTO q = new CustomerPageDTO();
        q.setCustomerCodeList(List.of(p));
        // isUnion 0 matches codes by LIKE, so the bare prefix finds every code; with page size 2,
        // page 1 holds two rows and page 2 the third.
        q.setCustomerCodeIsUnion(0);
        q.setPageSize(2);
        List<CustomerDTO> first = customers.queryCustomerPage(q);
        q.setPageNum(2);
        List<CustomerDTO> second = customers.queryCustomerPage(q);
        // The total must equal the three rows spread over both pages.
        assertEquals(3, customers.queryCustomerTotal(q));
        assertEquals(Set.of(p + "A", p + "B", p + "C"),
                new HashSet<>(List.of(first.get(0).getCustomerCode(), first.get(1).getCustomerCode(), second.get(0).getCustomerCode())));
        assertEquals(1, second.size());
        // two salesmen of one customer still give one row, with both names
        CustomerDTO rowA = (p + "A").equals(first.get(0).getCustomerCode()) ? first.get(0)
                : (p + "A").equals(first.get(1).getCustomerCode()) ? first.get(1) : second.get(0);
        // The two salesman names are joined with commas into one field, so two salesmen do not
        // double A's row.
        assertEquals(Set.of("s1", "s2"), Set.of(rowA.getMdmSalesmanName().split(",")));

        CustomerCountVO counts = customers.queryCustomerCount(q);
        // The same filter gives total 3, salesType 2 (A and B, role 1) and retailStore 1 (C, role
        // 2).
        assertEquals(List.of(3, 2, 1), List.of(counts.getTotal(), counts.getSalesType(), counts.getRetailStore()));

        // role tab narrows page and total alike
        CustomerPageDTO role = new CustomerPageDTO();
        role.setCustomerCodeList(List.of(p));
        role.setCustomerCodeIsUnion(0);
        role.setCustomerRole("2");
        // Showing all kinds removes the default kind filter, yet role 2 still leaves only C, in
        // both page and total.
        role.setIsNeedShowAllKindCustomer(true);
        assertEquals(1, customers.queryCustomerTotal(role));
        assertEquals(p + "C", customers.queryCustomerPage(role).get(0).getCustomerCode());

        // union mode matches whole codes only
        CustomerPageDTO exact = new CustomerPageDTO();
        // Union mode 1 matches whole codes: A and D match, the bare prefix matches nothing, and D
        // counts only because all kinds are shown.
        exact.setCustomerCodeList(List.of(p + "A", p + "D", p));
        exact.setCustomerCodeIsUnion(1);
        exact.setIsNeedShowAllKindCustomer(true);
        assertEquals(2, customers.queryCustomerTotal(exact));
        assertEquals(2, customers.queryCustomerPage(exact).size());
    }

    @Test
    void blacklistPageAndStatusTabCountsAgree() {
        String code = "MAPB" + id();
        // Each pair is activate status and delete flag: one row of status 1, two of 2, one of 3,
        // and a deleted row of status 2.
        for (String[] r : new String[][]{{"1", "0"}, {"2", "0"}, {"2", "0"}, {"3", "0"}, {"2", "1"}}) {
            CusCustomerBlacklist b = base(new CusCustomerBlacklist(), Integer.parseInt(r[1]), 0);
            b.setCustomerCode(code);
            b.setActivateStatus(r[0]);
            blacklists.save(b);
        }
        CusCustomerBlacklistPageDTO q = new CusCustomerBlacklistPageDTO();
        q.setCustomerCodeList(List.of(code));
        q.setCustomerCodeIsUnion(1);
        q.setActivateStatus("2");
        Page<CusCustomerBlacklistVO> page = blacklists.queryCustomerBlacklistPage(new Page<>(1, 10), q);
        CustomerBlacklistCountVO c = blacklists.queryCustomerBlacklistCount(q);
        // The status filter gives the two live status-2 rows, not the deleted one.
        assertEquals(2, page.getTotal());
        assertEquals(2, page.getRecords().size());
        // The tab counts ignore the status filter but not deletion: 4 live rows split as 1, 2 and
        // 1.
        assertEquals(List.of(4, 1, 2, 1), List.of(c.getTotal(), c.getUnactivated(), c.getActivated(), c.getDeactivated()));
    }

    @Test
    void salesmanPageCountsAndFoldedPage() {
        String code = "MAPS" + id();
        CusCustomer c = customer(code, "1", "1", 0);
        CusCustomerSalesman old = salesman(c.getId(), null, "old", "2", "4", 0);
        // The replacing row points at old through pid and is waiting (1, 1).
        CusCustomerSalesman replacing = salesman(c.getId(), old.getId(), "new", "1", "1", 0);
        // A deleted salesman of the same customer, which no page or count may include.
        salesman(c.getId(), null, "gone", "2", "4", 1);
        // A second customer with its own salesman, so the folded page has two customers.
        salesman(customer(code + "2", "1", "1", 0).getId(), null, "other", "2", "4", 0);

        CustomerSalesmanPageDTO q = new CustomerSalesmanPageDTO();
        q.setCustomerCodeList(List.of(code, code + "2"));
        q.setCustomerCodeIsUnion(1);
        Page<CustomerSalesmanDTO> all = salesmen.queryCustomerSalesmanPage(q, new Page<>(1, 10));
        // Three live salesmen over two customers; the deleted one is left out.
        assertEquals(3, all.getTotal());
        // the change row shows the salesman it replaces (pid), one row each
        Map<Long, CustomerSalesmanDTO> byId = all.getRecords().stream().collect(Collectors.toMap(CustomerSalesmanDTO::getId, r -> r));
        // The change row shows the name of the salesman it replaces; toMap throws on a duplicate
        // id, so this also checks the pid join does not repeat rows.
        assertEquals("old", byId.get(replacing.getId()).getOldSalesmanName());

        CustomerSalesmanCountVO counts = salesmen.queryCustomerSalesmanCount(q);
        // Activated counts old and other (status 2); waiting approval counts the replacing row.
        assertEquals(List.of(2, 1), List.of(counts.getActivated(), counts.getWaitApproval()));
        q.setActivateStatus("2");
        // Filtering on status 2 narrows the page to those same two rows.
        assertEquals(2, salesmen.queryCustomerSalesmanPage(q, new Page<>(1, 10)).getTotal());

        // folded: one row per customer, its salesmen fetched for that page
        q.setActivateStatus(null);
        Page<CustomerSalesmanPageResultVO> fold = salesmen.queryCustomerSalesmanFoldPage(q, new Page<>(1, 10));
        assertEquals(2, fold.getTotal());
        assertEquals(2, fold.getRecords().size());
        q.setFoldPageQueryCustomerIds(List.of(c.getId()));
        // The sub-query for one customer id returns that customer's two live salesmen.
        assertEquals(2, salesmen.queryCustomerSalesmanFoldSubQuery(q).size());
    }

    @Test
    void certificationsOfCustomerSkipDeletedRowsAndTakeLatestContract() {
        long customerId = id(), subjectId = id();
        List<CusCertificationInfo> infos = new ArrayList<>();
        List<CusCertificationInfoCustomer> links = new ArrayList<>();
        // Three info and link pairs: both live, info deleted, link deleted; only the first should
        // be found.
        for (int[] r : new int[][]{{0, 0}, {1, 0}, {0, 1}}) {   // {info deleted, link deleted}
            CusCertificationInfo info = base(new CusCertificationInfo(), r[0], 0);
            info.setCertificationStatus("2");
            infos.add(info);
            CusCertificationInfoCustomer link = base(new CusCertificationInfoCustomer(), r[1], 0);
            link.setCusCertificationInfoId(info.getId());
            link.setCusCustomerId(customerId);
            links.add(link);
        }
        certifications.saveBatch(infos);
        certificationCustomers.saveBatch(links);
        // The subject link points at the first info only, which is how the found row gets its
        // subject id.
        CusCustomerSubjectCertification sc = base(new CusCustomerSubjectCertification(), 0, 0);
        sc.setCusCustomerSubjectId(subjectId);
        sc.setCusCertificationInfoId(infos.get(0).getId());
        sc.setCusCustomerId(customerId);
        subjectCertifications.save(sc);
        // Contracts of the subject: status 2 made 30 minutes ago, status 3 made 10 minutes ago,
        // and a deleted status-4 row made 1 minute ago; the latest live contract is the status-3
        // one.
        for (Object[] r : new Object[][]{{"2", 0, 30L}, {"3", 0, 10L}, {"4", 1, 1L}}) {   // {status, deleted, minutes ago}
            CusCustomerSubjectContract ct = base(new CusCustomerSubjectContract(), (int) r[1], (long) r[2]);
            ct.setCusCustomerSubjectId(subjectId);
            ct.setSignContractStatus((String) r[0]);
            contracts.save(ct);
        }

        FindByCustomerDTO q = new FindByCustomerDTO();
        q.setCusCustomerId(customerId);
        List<CusCertificationInfoResultDTO> found = certifications.findByCustomer(q);
        assertEquals(1, found.size());
        assertEquals(infos.get(0).getId(), found.get(0).getId());
        assertEquals(subjectId, found.get(0).getCusCustomerSubjectId());
        // The status comes from the latest live contract, not from the newer deleted one.
        assertEquals("3", found.get(0).getSignContractStatus());
        q.setSignContractStatus("2");
        // Filtering on status 2 finds nothing because the filter is applied to the latest
        // contract's status 3, not to the older status-2 row.
        assertEquals(0, certifications.findByCustomer(q).size());
    }
}

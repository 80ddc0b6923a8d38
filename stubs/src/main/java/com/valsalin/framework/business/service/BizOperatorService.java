package com.valsalin.framework.business.service;

import org.springframework.stereotype.Service;

/**
 * Stand-in for the maker's framework class of the same name (not served by any registry).
 * The project only injects it.
 */
@Service
public class BizOperatorService {
}

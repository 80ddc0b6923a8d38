package com.valsalin.systemcenter.stub;

import com.valsalin.systemcenter.web.sc.api.IMenuApi;
import org.springframework.stereotype.Component;

/** Stand-in for the system center service behind IMenuApi (injected by the program, never called). */
@Component
public class IMenuApiStub implements IMenuApi {
}

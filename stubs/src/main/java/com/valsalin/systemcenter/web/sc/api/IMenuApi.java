package com.valsalin.systemcenter.web.sc.api;

/**
 * Stand-in for the system center service's Feign client of the same name (served by no registry).
 * A plain interface here: the in-memory bean of the stub package implements it.
 */
public interface IMenuApi {
}

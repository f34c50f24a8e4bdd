/*
 * Registers as Spring beans the components under org.example.common and under Hutool's Spring
 * extension package.
 */
package org.example.common.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan({"org.example.common","cn.hutool.extra.spring"})
public class WebConfig {

}

/*
 * Boots a Spring context with auto-configuration and WebConfig, plus a ProviderStub bean on the
 * stub.port port. It then calls each common service once and prints what it returns, and the try
 * block closes the context at the end.
 */
package org.example;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.example.common.config.WebConfig;
import org.example.common.enums.IdType;
import org.example.common.id.IdGenerateService;
import org.example.common.lock.DistributedLock;
import org.example.common.lock.factory.DistributedLockFactory;
import org.example.common.oss.OssService;
import org.example.common.thirty.IdentityCardService;
import org.example.common.thirty.PhoneNumberOperatorAttributeService;
import org.example.common.thirty.TycService;
import org.example.stubs.ProviderStub;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * A back end that loads WebConfig and calls each service once, against the stand-in in stubs/.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@Import(WebConfig.class)
public class ExampleApplication {

    /**
     * Spring infers close as this bean's destroy method, so the HTTP server the constructor starts
     * stops when the context closes.
     */
    @Bean
    public ProviderStub providerStub(@Value("${stub.port}") int port) throws IOException {
        return new ProviderStub(port);
    }

    public static void main(String[] args) throws Exception {
        try (ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args)) {
            IdGenerateService ids = context.getBean(IdGenerateService.class);
            System.out.println("snowflake id: " + ids.nextIdStr(IdType.SNOWFLAKE) + ", uuid: " + ids.nextIdStr(IdType.UUID));
            DistributedLock lock = context.getBean(DistributedLockFactory.class).getDistributedLock("example:lock");
            // Through RedissonDistributedLock this does not wait: 30 seconds is the lease, after
            // which Redis frees the lock even if unlock never runs.
            System.out.println("lock taken: " + lock.tryLock(30, TimeUnit.SECONDS));
            // If tryLock had returned false, this unlock would throw IllegalMonitorStateException,
            // because Redisson releases only the owning thread's lock.
            lock.unlock();
            System.out.println("lock released: " + !lock.isLocked());
            OssService oss = context.getBean(OssService.class);
            // Overwrite is on, so a second run replaces the object instead of throwing
            // ServiceException.
            String name = oss.uploadObject(new ByteArrayInputStream("hello".getBytes()), "example/hello.txt", true);
            System.out.println("uploaded " + name + ", exists: " + oss.exists(name));
            // A signature cached in Redis by an earlier run comes back as it was, with that run's
            // dir.
            System.out.println("post signature: " + oss.getPostSignature("example/"));
            System.out.println("phone: " + context.getBean(PhoneNumberOperatorAttributeService.class).queryPhoneAttribute("13800138000"));
            System.out.println("id card valid: " + context.getBean(IdentityCardService.class).validateIdentityCard("张三", "11010519491231002X"));
            System.out.println("companies: " + context.getBean(TycService.class).queryCompanyInfo("科技", 1));
        }
    }
}
